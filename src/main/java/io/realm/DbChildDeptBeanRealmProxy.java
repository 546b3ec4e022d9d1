/*
 * Maps DbChildDeptBean onto the Realm table class_DbChildDeptBean, which has the three String
 * columns name, code and bigCode. Static helpers set up the model: createSchema declares it, and
 * validateTable checks an existing table and returns the column indexes. Other static helpers move
 * data in and out: JSON builders, copyOrUpdate then copy for bringing plain objects in, insert and
 * insertOrUpdate with their list forms for direct row writes, and createDetachedCopy for copying
 * back out. Instance accessors read and write the current row through proxyState, using the
 * indexes held in columnInfo. Both fields are set by realm$injectObjectContext, so it must run
 * before any getter, setter, hashCode or equals. The copy and insert helpers share a
 * caller-supplied identity map, so an object reached twice maps to one row or one copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DbChildDeptBeanRealmProxy  extends DbChildDeptBean implements RealmObjectProxy,DbChildDeptBeanRealmProxyInterface{


    /**
     * Column names in schema order; the list is unmodifiable, so a caller of getFieldNames that
     * tries to add or remove an entry gets UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("name");
        fieldNames.add("code");
        fieldNames.add("bigCode");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor, hashCode and
     * equals dereferences them without a null check.
     */
    private DbChildDeptBeanColumnInfo columnInfo;
    private ProxyState<DbChildDeptBean> proxyState;

    DbChildDeptBeanRealmProxy() {
        proxyState.ʽ();
    }

    /**
     * Holds one long column index per field. The constructor passes 3 to the base class, matching
     * the three indexes below, so adding a field means changing that count, the lookups and the
     * copy method together.
     */
    static final class DbChildDeptBeanColumnInfo extends ColumnInfo {

        /**
         * Passed as the column argument to the Row reads and writes in the accessors and to
         * Table.nativeSetString and nativeSetNull in the insert helpers.
         */
        long nameIndex;
        long codeIndex;
        long bigCodeIndex;

        /**
         * Resolves each index from the given table by field name and RealmFieldType.STRING;
         * validateTable builds one this way after its column count check.
         */
        DbChildDeptBeanColumnInfo(SharedRealm realm, Table table) {
            super(3);
            this.nameIndex = f(table, "name", RealmFieldType.STRING);
            this.codeIndex = f(table, "code", RealmFieldType.STRING);
            this.bigCodeIndex = f(table, "bigCode", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the base class receives src and the mutable flag, then the
         * f(ColumnInfo, ColumnInfo) override below copies the three indexes from src into this.
         */
        DbChildDeptBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new DbChildDeptBeanColumnInfo( this, mutable);
        }

        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DbChildDeptBeanColumnInfo src = (DbChildDeptBeanColumnInfo) rawSrc;
            final DbChildDeptBeanColumnInfo dst = (DbChildDeptBeanColumnInfo) rawDst;

            dst.nameIndex = src.nameIndex;
            dst.codeIndex = src.codeIndex;
            dst.bigCodeIndex = src.bigCodeIndex;
        }
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (DbChildDeptBeanColumnInfo) context.c();
        this.proxyState = new ProxyState<DbChildDeptBean>(this);
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public  String realmGet$name() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().f(columnInfo.nameIndex, row.getIndex(), value, true);
        } else {

            proxyState.f().ˈ();

            if (value == null) {
                proxyState.u().setNull(columnInfo.nameIndex);
                return;
            }
            proxyState.u().setString(columnInfo.nameIndex, value);

        }
    }

    @Override
    public  String  realmGet$code() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.codeIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public void realmSet$code(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().f(columnInfo.codeIndex, row.getIndex(), value, true);
        } else {

            proxyState.f().ˈ();

            if (value == null) {
                proxyState.u().setNull(columnInfo.codeIndex);
                return;
            }
            proxyState.u().setString(columnInfo.codeIndex, value);

        }
    }

    @Override
    public  String  realmGet$bigCode() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.bigCodeIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public void realmSet$bigCode(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.bigCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().f(columnInfo.bigCodeIndex, row.getIndex(), value, true);
        } else {

            proxyState.f().ˈ();

            if (value == null) {
                proxyState.u().setNull(columnInfo.bigCodeIndex);
                return;
            }
            proxyState.u().setString(columnInfo.bigCodeIndex, value);

        }
    }


    /**
     * Creates the DbChildDeptBean entry only when schema.k reports false for that name, adding the
     * three String fields in FIELD_NAMES order, each with three false flags. A later call takes
     * the schema.f branch and returns the existing entry without adding fields again.
     */
    public static RealmObjectSchema createSchema(RealmSchema schema) {
        if (!schema.k("DbChildDeptBean")) {
            RealmObjectSchema realmObjectSchema = schema.u("DbChildDeptBean");
            realmObjectSchema.u("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("code",RealmFieldType.STRING,false,false,false);
            realmObjectSchema.u("bigCode",RealmFieldType.STRING,false,false,false);
            return realmObjectSchema;
        }

        return schema.f("DbChildDeptBean");
    }

    /**
     * Checks an existing class_DbChildDeptBean table against this model and returns its resolved
     * column indexes. Every mismatch throws RealmMigrationNeededException with sharedRealm.ʿ() as
     * the first argument. The checks run in this order: table presence, column count, primary key,
     * then for each field its presence, its type, and table.u on its index.
     */
    public static DbChildDeptBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.f("class_DbChildDeptBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'DbChildDeptBean' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_DbChildDeptBean");

        // Validate the column count
        long columnCount = table.ʼ();
        // Fewer than 3 columns always fails. More than 3 fails unless allowExtraColumns is set, in
        // which case it is only logged. Example: 4 columns with allowExtraColumns true logs
        // "expected 3 but was 4" and validation continues.
        if (columnCount != 3) {
            if (columnCount < 3) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 3 but was " + columnCount);

            }

            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 3 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 3 but was " + columnCount);
            }
        }

        // Validate the columns.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        // Builds a name-to-type map over every column, including any extra ones allowed above, so
        // the field checks below look columns up by name and don't depend on their position.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Built before the field checks so that the table.u checks below can use the resolved
        // indexes.
        final DbChildDeptBeanColumnInfo columnInfo =
                new DbChildDeptBeanColumnInfo(sharedRealm, table);

        // A table for which table.ʿ() is true is rejected; the message names the column found at
        // table.ʾ().
        if(table.ʿ()){
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key defined for field " + table.ʻ(table.ʾ()) + " was removed.");
        }

        // Each field passes three checks in turn: it must exist, its type must be STRING, and
        // table.u must return true for its index. The same pattern repeats for code and bigCode.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.u(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");

        }


        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("code") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'code' in existing Realm file.");
        }
        if (!table.u(columnInfo.codeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'code' is required. Either set @Required to field 'code' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bigCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'bigCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bigCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'bigCode' in existing Realm file.");
        }
        if (!table.u(columnInfo.bigCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'bigCode' is required. Either set @Required to field 'bigCode' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static DbChildDeptBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        DbChildDeptBean obj = realm.f(DbChildDeptBean.class, true, excludeFields);
        final DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) obj;
        if (json.has("name")) {
            // isNull is also true for a missing key, but has() was checked first, so here it means
            // an explicit JSON null.
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if(json.has("code")){
            if(json.isNull("code")){
                objProxy.realmSet$code(null);
            }else {
                objProxy.realmSet$code(json.getString("code"));
            }
        }

        if(json.has("bigCode")){
            if(json.isNull("bigCode")){
                objProxy.realmSet$bigCode(null);
            }else {
                objProxy.realmSet$bigCode(json.getString("bigCode"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DbChildDeptBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        DbChildDeptBean obj = new DbChildDeptBean();
        final DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("name")) {
                // A JSON null token must still be consumed with skipValue; otherwise the next
                // nextName call would meet the null token and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            }else if(name.equals("code") ){
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$code(null);
                } else {
                    objProxy.realmSet$code(reader.nextString());
                }
            }else if(name.equals("bigCode")){
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$bigCode(null);
                } else {
                    objProxy.realmSet$bigCode(reader.nextString());
                }
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.f(obj);
    }

    /**
     * Throws when the object's proxyState.f() is non-null and its ʻ value differs from realm.ʻ;
     * the message says the object belongs to another thread. It returns the object itself when
     * that f().ˎ() equals realm.ˎ(), and otherwise returns the cached copy or makes one with copy.
     * The update flag is passed on to copy.
     */
    public static DbChildDeptBean copyOrUpdate(Realm realm, DbChildDeptBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().f() != null) {
                if (objectProxy.realmGet$proxyState().f().ʻ != realm.ʻ) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }


        // Returning the same instance means no new row is written for an object already held by a
        // Realm with an equal ˎ() value.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null
                 && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        // An object already copied earlier in the same operation maps to its first copy, so shared
        // references stay shared.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DbChildDeptBean) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }

    }



    /**
     * Registers the new managed object in cache before copying any fields, so a later lookup of
     * newObject in the same operation gets this object instead of creating a second row. The
     * fields are copied through the two proxy interfaces, and a null value is copied as null.
     */
    public static DbChildDeptBean copy(Realm realm, DbChildDeptBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if(realmObjectProxy != null){
            return (DbChildDeptBean)realmObjectProxy;
        }

        DbChildDeptBean realmObject = realm.f(DbChildDeptBean.class,false,Collections.emptyList());
        cache.put(newObject,(RealmObjectProxy)realmObject);
         DbChildDeptBeanRealmProxyInterface realmObjectProxyInterface=(DbChildDeptBeanRealmProxyInterface)realmObject;
        DbChildDeptBeanRealmProxyInterface newObjectProxyInterface=(DbChildDeptBeanRealmProxyInterface)newObject;

         realmObjectProxyInterface.realmSet$name(newObjectProxyInterface.realmGet$name());
        realmObjectProxyInterface.realmSet$code(newObjectProxyInterface.realmGet$code());
        realmObjectProxyInterface.realmSet$bigCode(newObjectProxyInterface.realmGet$bigCode());

        return realmObject;
    }

    /**
     * Writes one object as a new row and returns its key. An object already in this Realm, with an
     * equal ˎ() value, instead returns its existing row index and writes nothing. Null fields are
     * skipped rather than written, so they keep whatever the new row starts with; insertOrUpdate
     * writes explicit nulls instead.
     */
    public static long insert(Realm realm, DbChildDeptBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DbChildDeptBean.class);
        long tableNativePtr = table.getNativePtr();
        DbChildDeptBeanColumnInfo columnInfo = (DbChildDeptBeanColumnInfo) realm.ʾ.k(DbChildDeptBean.class);
        long objectKey=OsObject.u(realm.ʽ,table);
        // The object is cached before any field is written, so the caller's map links it to its
        // key even if a later write throws.
        cache.put(object, objectKey);
        DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) object;

        String nameValue= objProxy.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objectKey, nameValue, false);
        }
        String codeValue= objProxy.realmGet$code();
        if (codeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, objectKey, codeValue, false);
        }

        String bigCodeValue= objProxy.realmGet$bigCode();
        if (bigCodeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bigCodeIndex, objectKey, bigCodeValue, false);
        }

        return objectKey;
    }

    /**
     * Bulk form of insert that returns nothing; results go into cache. The table, its native
     * pointer and the column info are fetched once for the whole iterator. An object already in
     * cache is skipped, so duplicates produce one row. Example: [a, b, a] with an empty cache
     * writes two rows. An object already in this Realm is cached with its existing row index.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DbChildDeptBean.class);
        long tableNativePtr = table.getNativePtr();
        DbChildDeptBeanColumnInfo columnInfo = (DbChildDeptBeanColumnInfo) realm.ʾ.k(DbChildDeptBean.class);
        DbChildDeptBean object = null;
        while (objects.hasNext()) {
            object = (DbChildDeptBean) objects.next();
            if(!cache.containsKey(object)){
                if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() !=null
                        && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())){
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                }else {
                    long objectKey = OsObject.u(realm.ʽ,table);
                    cache.put(object, objectKey);
                    DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) object;
                    String nameValue = objProxy.realmGet$name();
                    if (nameValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objectKey, nameValue, false);
                    }
                    String codeValue= objProxy.realmGet$code();
                    if (codeValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, objectKey, codeValue, false);
                    }

                    String bigCodeValue= objProxy.realmGet$bigCode();
                    if (bigCodeValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.bigCodeIndex, objectKey, bigCodeValue, false);
                    }
                }
            }
        }
    }
    /**
     * Same flow as insert, except that each null field is written as an explicit null with
     * nativeSetNull rather than skipped. Any object not already in this Realm gets a fresh key
     * from OsObject.u.
     */
    public static long insertOrUpdate(Realm realm, DbChildDeptBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DbChildDeptBean.class);
        long tableNativePtr = table.getNativePtr();
        DbChildDeptBeanColumnInfo columnInfo = (DbChildDeptBeanColumnInfo) realm.ʾ.k(DbChildDeptBean.class);

        long objectKey=OsObject.u(realm.ʽ,table);
        cache.put(object, objectKey);
        DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) object;

         String nameValue= objProxy.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objectKey, nameValue, false);
        }else {
            Table.nativeSetNull(tableNativePtr,columnInfo.nameIndex,objectKey,false);
        }
        String codeValue= objProxy.realmGet$code();
        if (codeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, objectKey, codeValue, false);
        }else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, objectKey, false);
        }

        String bigCodeValue= objProxy.realmGet$bigCode();
        if (bigCodeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bigCodeIndex, objectKey, bigCodeValue, false);
        }else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bigCodeIndex, objectKey, false);
        }

        return objectKey;
    }

    /**
     * List form of insertOrUpdate, following insertList's cache rules. Cached objects are skipped,
     * and objects already in this Realm cache their row index. The rest get a new row with
     * explicit nulls for null fields.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DbChildDeptBean.class);
        long tableNativePtr = table.getNativePtr();
        DbChildDeptBeanColumnInfo columnInfo = (DbChildDeptBeanColumnInfo) realm.ʾ.k(DbChildDeptBean.class);
        DbChildDeptBean object = null;
        while (objects.hasNext()) {
            object = (DbChildDeptBean) objects.next();
            if(!cache.containsKey(object)){
                if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() !=null
                        && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())){
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                }else {
                    long objectKey = OsObject.u(realm.ʽ,table);
                    cache.put(object, objectKey);
                    DbChildDeptBeanRealmProxyInterface objProxy = (DbChildDeptBeanRealmProxyInterface) object;
                    String nameValue = objProxy.realmGet$name();
                    if (nameValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objectKey, nameValue, false);
                    }else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, objectKey, false);
                    }
                    String codeValue= objProxy.realmGet$code();
                    if (codeValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, objectKey, codeValue, false);
                    }else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, objectKey, false);
                    }

                    String bigCodeValue= objProxy.realmGet$bigCode();
                    if (bigCodeValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.bigCodeIndex, objectKey, bigCodeValue, false);
                    }else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.bigCodeIndex, objectKey, false);
                    }

                }
            }
        }
    }

    /**
     * Returns an unmanaged DbChildDeptBean holding the three field values, or null when
     * realmObject is null or currentDepth exceeds maxDepth. Example: with maxDepth 0, a call at
     * currentDepth 0 still copies, while a call at currentDepth 1 returns null.
     */
    public static DbChildDeptBean createDetachedCopy(DbChildDeptBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DbChildDeptBean unmanagedObject = null;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.f) {
                return (DbChildDeptBean) cachedObject.u;
            }
            unmanagedObject = (DbChildDeptBean) cachedObject.u;
            cachedObject.f = currentDepth;
        } else {
            unmanagedObject = new DbChildDeptBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        }
        DbChildDeptBeanRealmProxyInterface unmanagedCopy = (DbChildDeptBeanRealmProxyInterface) unmanagedObject;
        DbChildDeptBeanRealmProxyInterface realmSource = (DbChildDeptBeanRealmProxyInterface) realmObject;

        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$code(realmSource.realmGet$code());
        unmanagedCopy.realmSet$bigCode(realmSource.realmGet$bigCode());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DbChildDeptBean = proxy[");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{bigCode:");
        stringBuilder.append(realmGet$bigCode() != null ? realmGet$bigCode() : "null");
        stringBuilder.append("}");

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.f().ˎ();
        String tableName = proxyState.u().getTable().ˊ();
        long rowIndex = proxyState.u().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DbChildDeptBeanRealmProxy aDbChildDept= (DbChildDeptBeanRealmProxy) o;

        String path = proxyState.f().ˎ();
        String otherPath = aDbChildDept.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aDbChildDept.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.u().getIndex() != aDbChildDept.proxyState.u().getIndex()) return false;

        return true;
    }
    /**
     * Returns the same prefixed string that validateTable checks for and opens.
     */
    public static String getTableName() {
        return "class_DbChildDeptBean";
    }
}

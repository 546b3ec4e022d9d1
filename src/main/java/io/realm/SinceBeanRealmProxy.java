/*
 * Maps the SinceBean model, which has an int primary key "type" and a long "timestamp", onto rows
 * of the "class_SinceBean" table. Proxy instances read and write their row through proxyState and
 * columnInfo. Those are set up by realm$injectObjectContext from the RealmObjectContext that the
 * factory methods fill just before `new SinceBeanRealmProxy()` and pass to objectContext.ʼ() in a
 * finally block. Static methods declare the schema and check a stored table against it. Others
 * build managed objects from JSON or from unmanaged objects, or make detached copies. The insert
 * family writes to the native table directly and records row indices in a cache map shared across
 * a batch.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.realmbean.SinceBean;

import io.realm.exceptions.RealmException;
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

public class SinceBeanRealmProxy extends SinceBean
        implements RealmObjectProxy, SinceBeanRealmProxyInterface {

    /**
     * Persisted field names in declaration order, wrapped unmodifiable so getFieldNames can hand
     * out the shared list without callers altering it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("timestamp");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for this object's table; stays null until realm$injectObjectContext runs.
     */
    private SinceBeanColumnInfo columnInfo;
    /**
     * Also null until injection; every accessor, hashCode and equals dereference it without a null
     * check.
     */
    private ProxyState<SinceBean> proxyState;

    SinceBeanRealmProxy() {
        proxyState.ʽ();
    }

    /**
     * Runs at most once per instance, since a non-null proxyState means it already ran. It takes
     * column info and four more values from the current object context, so it must run while that
     * context is filled, between objectContext.f(...) and the finally block in the factory
     * methods.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (SinceBeanColumnInfo) context.c();
        this.proxyState = new ProxyState<SinceBean>(this);
        proxyState.f( context.f());

        proxyState.f( context.u());

        proxyState.f( context.k()) ;

        proxyState.f( context.ʻ()) ;

    }

    /**
     * The key column is read as a long and narrowed to int; proxyState.f().ˈ() is called before
     * each row access in this class.
     */
    @SuppressWarnings("cast")
    public int realmGet$type() {
        proxyState.f().ˈ();

        return (int) proxyState.u().getLong(columnInfo.typeIndex);
    }

    /**
     * On a proxy the key can never be changed: the value is dropped when proxyState.ʼ() is true,
     * and otherwise a RealmException is thrown.
     */
    public void realmSet$type(int value) {
        if (proxyState.ʼ()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        proxyState.f().ˈ();
        throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.f().ˈ();

        return (long) proxyState.u().getLong(columnInfo.timestampIndex);
    }

    /**
     * There are two write paths. When proxyState.ʼ() is true, the value is dropped if
     * proxyState.c() is false, or else goes through the table with the row index. Otherwise it is
     * set on the row with setLong.
     */
    public void realmSet$timestamp(long value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            row.getTable().f(columnInfo.timestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();

        proxyState.u().setLong(columnInfo.timestampIndex, value);
    }

    /**
     * Adding the fields happens only when realmSchema.k reports no SinceBean; otherwise the
     * existing schema from realmSchema.f is returned, so repeated calls don't add fields twice.
     * Both fields are INTEGER; type gets all three boolean flags set, timestamp only the last.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.k("SinceBean")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("SinceBean");
            realmObjectSchema.u("type", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.u("timestamp", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("SinceBean");
    }

    /**
     * Checks the stored table against the two-field model, throwing RealmMigrationNeededException
     * on a mismatch and returning the resolved column indexes on success. Extra columns pass only
     * when allowExtraColumns is true, and are then logged. For example, 3 columns with false
     * throws, 3 with true logs and goes on, and 1 column always throws. After the count come the
     * primary-key checks, then presence, type and the null-value and index checks for type and
     * timestamp.
     */
    public static SinceBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.f("class_SinceBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'SinceBean' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_SinceBean");
        final long columnCount = table.ʼ();
        if (columnCount != 2L) {
            if (columnCount < 2L) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
            RealmLog.u("Field count is more than expected - expected 2 but was %1$d", columnCount);
        }
        // column name -> column type
        Map columnTypes = new HashMap();
        // Keys the column types by name so the presence and type checks below don't depend on
        // column position.
        for (long i = 0L; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Indexes are resolved by name first because the primary-key check below compares against
        // columnInfo.typeIndex.
        final SinceBeanColumnInfo columnInfo = new SinceBeanColumnInfo(sharedRealm, table);

        if (!table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'type' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.ʾ() != columnInfo.typeIndex) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field type");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        // Unlike the other checks this throws IllegalStateException, so a caller catching only
        // RealmMigrationNeededException won't catch it.
        if (table.u(columnInfo.typeIndex) && table.ˑ(columnInfo.typeIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'type'. Either maintain the same type for primary key field 'type', or remove the object with null value before migration.");
        }
        if (!table.ˏ(table.f("type"))) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'type' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("timestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'timestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'long' for field 'timestamp' in existing Realm file.");
        }
        if (table.u(columnInfo.timestampIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'timestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'timestamp' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * Holds the column indexes of type and timestamp, looked up by name in the first constructor
     * and copied from another instance in the second.
     */
    static final class SinceBeanColumnInfo extends ColumnInfo {
        long typeIndex;
        long timestampIndex;

        SinceBeanColumnInfo(SharedRealm sharedRealm, Table table) {
            super(2);
            this.typeIndex = f(table, "type", RealmFieldType.INTEGER);
            this.timestampIndex = f(table, "timestamp", RealmFieldType.INTEGER);
        }

        /**
         * The field copy goes through f(src, this), so a new column index must also be copied
         * there.
         */
        SinceBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new SinceBeanColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to SinceBeanColumnInfo, so any other ColumnInfo subclass throws
         * ClassCastException.
         */
        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SinceBeanColumnInfo src = (SinceBeanColumnInfo) rawSrc;
            final SinceBeanColumnInfo dst = (SinceBeanColumnInfo) rawDst;
            dst.typeIndex = src.typeIndex;
            dst.timestampIndex = src.timestampIndex;
        }
    }

    /**
     * Exposes the state that copyOrUpdate and the insert methods inspect to tell whether an object
     * is already managed and by which Realm.
     */
    @SuppressWarnings("all")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the same three values equals compares, so equal proxies hash alike. The row index
     * is folded to 32 bits by XOR of its halves: index 5 adds 5, and index 2^32 adds 1.
     */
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

    /**
     * Field values are not compared, only the path string, table name and row index. Because of
     * the getClass check, an unmanaged SinceBean never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SinceBeanRealmProxy aSinceBean = (SinceBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aSinceBean.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aSinceBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.u().getIndex() != aSinceBean.proxyState.u().getIndex()) return false;

        return true;
    }

    /**
     * Same name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_SinceBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true, a row whose key matches the JSON type is wrapped in a new proxy. When
     * update is false, or no row matches, a new row is created keyed by type, with a JSON null key
     * passed on as null. A missing type throws. timestamp is set only when present, so {"type":3}
     * on an existing row keeps its timestamp, while a null timestamp throws.
     */
    @SuppressWarnings("cast")
    public static SinceBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        SinceBeanRealmProxy obj = null;
        if (update) {
            Table table = realm.k(SinceBean.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = -1L;
            // A JSON null key leaves rowIndex at -1, so the update branch is skipped and a new
            // object is created below.
            if (!json.isNull("type")) {
                rowIndex = table.ˋ(pkColumnIndex, json.getLong("type"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
                try {
                    // The context is filled before construction because realm$injectObjectContext
                    // reads it; objectContext.ʼ() in the finally block runs even if construction
                    // throws.
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(SinceBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.SinceBeanRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        if (obj == null) {
            if (json.has("type")) {
                if (json.isNull("type")) {
                    obj = (io.realm.SinceBeanRealmProxy) realm.f(SinceBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.SinceBeanRealmProxy) realm.f(SinceBean.class, json.getInt("type"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
            }
        }

        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                ((SinceBeanRealmProxyInterface) obj).realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        return obj;
    }

    /**
     * Reads the stream into an unmanaged SinceBean and passes it to realm.f. Unknown names are
     * skipped, and a null for either field throws after its value is consumed. A missing type
     * throws only once the whole object has been read.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static SinceBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        SinceBean obj = new SinceBean();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    ((SinceBeanRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("timestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
                } else {
                    ((SinceBeanRealmProxyInterface) obj).realmSet$timestamp((long) reader.nextLong());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
        }
        return realm.f(obj);
    }

    /**
     * An object from a Realm whose ʻ field differs throws. An object managed by a Realm whose ˎ()
     * string equals this one's is returned as is. The cache is checked next, so an object met
     * earlier in the same copy yields the same result. With update true, a row with the same type
     * is wrapped and filled by update; otherwise copy creates a new row.
     */
    public static SinceBean copyOrUpdate(Realm realm, SinceBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().f() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().f();
                if (otherRealm.ʻ != realm.ʻ) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }

        // If the Realm instance haven't changed, don't do anything.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().f() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().f();
                if (otherRealm.ˎ().equals(realm.ˎ())) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SinceBean) cachedRealmObject;
        }

        SinceBean realmObject = null;
        // canUpdate drops to false when no row has the key, which routes to copy; copy still gets
        // the caller's update flag.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.k(SinceBean.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = table.ˋ(pkColumnIndex, ((SinceBeanRealmProxyInterface) object).realmGet$type());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(SinceBean.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.SinceBeanRealmProxy();
                    // Cached before update runs, so later references to the same object in this
                    // copy resolve to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.ʼ();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * A cache hit returns the earlier copy instead of creating a second row with the same key. The
     * new row is cached before timestamp is copied.
     */
    public static SinceBean copy(Realm realm, SinceBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SinceBean) cachedRealmObject;
        }

        SinceBean realmObject = realm.f(SinceBean.class, ((SinceBeanRealmProxyInterface) newObject).realmGet$type(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((SinceBeanRealmProxyInterface) realmObject).realmSet$timestamp(((SinceBeanRealmProxyInterface) newObject).realmGet$timestamp());

        return realmObject;
    }

    /**
     * Writes to the native table without creating proxies and returns the row index. An object
     * already managed by this Realm just returns its own row index. Otherwise a row with the same
     * type is looked up; if none exists OsObject.u creates one, and if one exists Table.f is
     * called with the key before timestamp is written.
     */
    public static long insert(Realm realm, SinceBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(SinceBean.class);
        long tableNativePtr = table.getNativePtr();
        SinceBeanColumnInfo columnInfo = (SinceBeanColumnInfo) realm.ʾ.k(SinceBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((SinceBeanRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SinceBeanRealmProxyInterface) object).realmGet$type());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((SinceBeanRealmProxyInterface) object).realmGet$type());
        } else {
            Table.f(primaryKeyValue);
        }
        // Recorded so later lookups of this object in the same batch find the row without a
        // search.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, ((SinceBeanRealmProxyInterface) object).realmGet$timestamp(), false);
        return rowIndex;
    }

    /**
     * Repeats insert for each object, sharing the table pointer and column info across the loop.
     * Objects already in cache are skipped, so a duplicate in the iterator is written once, and
     * objects managed by this Realm only have their row index cached.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.k(SinceBean.class);
        long tableNativePtr = table.getNativePtr();
        SinceBeanColumnInfo columnInfo = (SinceBeanColumnInfo) realm.ʾ.k(SinceBean.class);
        long pkColumnIndex = table.ʾ();
        SinceBean object = null;
        while (objects.hasNext()) {
            object = (SinceBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                } else {
                    long rowIndex = -1L;
                    Integer primaryKeyValue = ((SinceBeanRealmProxyInterface) object).realmGet$type();
                    if (primaryKeyValue != null) {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SinceBeanRealmProxyInterface) object).realmGet$type());
                    }
                    if (rowIndex == -1L) {
                        rowIndex = OsObject.u(realm.ʽ, table, ((SinceBeanRealmProxyInterface) object).realmGet$type());
                    } else {
                        Table.f(primaryKeyValue);
                    }
                    cache.put(object, rowIndex);
                    Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, ((SinceBeanRealmProxyInterface) object).realmGet$timestamp(), false);
                }
            }
        }
    }

    /**
     * Differs from insert only when a row with the same type exists: that row is reused and its
     * timestamp overwritten, with no Table.f call. Inserting type 2 with timestamp 100 and then
     * type 2 with 200 leaves one row holding 200.
     */
    public static long insertOrUpdate(Realm realm, SinceBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(SinceBean.class);
        long tableNativePtr = table.getNativePtr();
        SinceBeanColumnInfo columnInfo = (SinceBeanColumnInfo) realm.ʾ.k(SinceBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((SinceBeanRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SinceBeanRealmProxyInterface) object).realmGet$type());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((SinceBeanRealmProxyInterface) object).realmGet$type());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, ((SinceBeanRealmProxyInterface) object).realmGet$timestamp(), false);
        return rowIndex;
    }

    /**
     * List form of insertOrUpdate; it skips objects already in cache and only caches the row index
     * of objects managed by this Realm.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.k(SinceBean.class);
        long tableNativePtr = table.getNativePtr();
        SinceBeanColumnInfo columnInfo = (SinceBeanColumnInfo) realm.ʾ.k(SinceBean.class);
        long pkColumnIndex = table.ʾ();
        SinceBean object = null;
        while (objects.hasNext()) {
            object = (SinceBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                } else {
                    long rowIndex = -1L;
                    Integer primaryKeyValue = ((SinceBeanRealmProxyInterface) object).realmGet$type();
                    if (primaryKeyValue != null) {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SinceBeanRealmProxyInterface) object).realmGet$type());
                    }
                    if (rowIndex == -1L) {
                        rowIndex = OsObject.u(realm.ʽ, table, ((SinceBeanRealmProxyInterface) object).realmGet$type());
                    }
                    cache.put(object, rowIndex);
                    Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, ((SinceBeanRealmProxyInterface) object).realmGet$timestamp(), false);
                }
            }
        }
    }

    /**
     * Returns an unmanaged SinceBean with the same type and timestamp, or null past maxDepth or
     * for null input. The cache keeps each copy with the depth this method stores in
     * cachedObject.f. A copy made at the same or a smaller depth is returned as is. Otherwise the
     * copy is reused, its depth is lowered and its fields are rewritten: cached at depth 3 and
     * reached at depth 1, it is refilled and its depth becomes 1.
     */
    public static SinceBean createDetachedCopy(SinceBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SinceBean unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.f) {
                return (SinceBean) cachedObject.u;
            }
            unmanagedObject = (SinceBean) cachedObject.u;
            cachedObject.f = currentDepth;
        } else {
            unmanagedObject = new SinceBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((SinceBeanRealmProxyInterface) unmanagedObject).realmSet$type(((SinceBeanRealmProxyInterface) realmObject).realmGet$type());
        ((SinceBeanRealmProxyInterface) unmanagedObject).realmSet$timestamp(((SinceBeanRealmProxyInterface) realmObject).realmGet$timestamp());
        return unmanagedObject;
    }

    /**
     * Only timestamp is copied, since type is the key that located realmObject, and realmSet$type
     * on a proxy throws unless proxyState.ʼ() is true.
     */
    static SinceBean update(Realm realm, SinceBean realmObject, SinceBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((SinceBeanRealmProxyInterface) realmObject).realmSet$timestamp(((SinceBeanRealmProxyInterface) newObject).realmGet$timestamp());
        return realmObject;
    }

}

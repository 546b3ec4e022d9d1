/*
 * Backs the Modify model with a table of two integer columns: 'type', which is the primary key,
 * and 'timestamp'. createSchema and validateTable describe and check that table, and validateTable
 * yields a ModifyColumnInfo holding the column indexes. Instance accessors use those indexes to
 * read and write the row held by proxyState. The static methods bring data in from a JSONObject,
 * from a JsonReader stream, by copying an unmanaged object, or by writing rows through the native
 * table; createDetachedCopy brings data back out. The copy and insert paths share a cache map, so
 * each source object is handled only once per call chain.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;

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

public class ModifyRealmProxy extends Modify
        implements RealmObjectProxy, ModifyRealmProxyInterface {

    /**
     * Holds one column index per field. It passes 2 to the base constructor, matching the two
     * columns, and every accessor and native write below uses these indexes to choose a column.
     */
    static final class ModifyColumnInfo extends ColumnInfo {
        long typeIndex;
        long timestampIndex;

        /**
         * Each index is assigned from the base f call, given the table, the field name and
         * RealmFieldType.INTEGER.
         */
        ModifyColumnInfo(SharedRealm sharedRealm, Table table) {
            super(2);
            this.typeIndex = this.f(table, "type", RealmFieldType.INTEGER);
            this.timestampIndex = this.f(table, "timestamp", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor: the mutable flag goes to the base constructor, then f(src, this)
         * copies both indexes from src.
         */
        ModifyColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        /**
         * Returns a new ModifyColumnInfo copied from this one, with the requested mutable flag.
         */
        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new ModifyColumnInfo(this, mutable);
        }

        /**
         * Both casts assume ModifyColumnInfo arguments; any other ColumnInfo subclass fails here
         * with ClassCastException.
         */
        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModifyColumnInfo src = (ModifyColumnInfo) rawSrc;
            final ModifyColumnInfo dst = (ModifyColumnInfo) rawDst;
            dst.typeIndex = src.typeIndex;
            dst.timestampIndex = src.timestampIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, yet every accessor,
     * hashCode and equals dereference proxyState.
     */
    private ModifyColumnInfo columnInfo;
    private ProxyState<Modify> proxyState;
    /**
     * Holds type then timestamp, wrapped unmodifiable so callers of getFieldNames cannot alter the
     * shared list.
     */
    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>();
        names.add("type");
        names.add("timestamp");
        fieldNames = Collections.unmodifiableList(names);
    }

    ModifyRealmProxy() {
        proxyState.ʽ();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Returns early once proxyState is set, so only the first call takes values from the
        // context and later calls cannot replace them.
        if (this.proxyState != null) {
            return;
        }
        // The context must already hold this object's values. createOrUpdateFromJson and
        // copyOrUpdate fill it with objectContext.f(...) right before they construct a proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (ModifyColumnInfo) context.c();
        this.proxyState = new ProxyState<Modify>(this);
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @SuppressWarnings("cast")
    public int realmGet$type() {
        // Like the other accessors, this calls proxyState.f().ˈ() before touching the row.
        proxyState.f().ˈ();
        // The stored long is narrowed to int, which keeps only its low 32 bits; a stored
        // 4294967297 would read back as 1.
        return (int) proxyState.u().getLong(columnInfo.typeIndex);
    }

    public void realmSet$type(int value) {
        // The exception is reached only when proxyState.ʼ() is false; when it is true the call
        // returns without writing, so this setter never stores a value.
        if (!proxyState.ʼ()) {
            // Primary Key
            proxyState.f().ˈ();
            throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.f().ˈ();
        return (long) proxyState.u().getLong(columnInfo.timestampIndex);
    }

    public void realmSet$timestamp(long value) {
        // There are two write paths. When ʼ() is true, the value goes to the table by column and
        // row index, and only if c() also holds; otherwise the call silently does nothing. When
        // ʼ() is false, it goes straight to the row through setLong.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            // Passes true as the final argument, unlike the direct setLong path below.
            row.getTable().f(columnInfo.timestampIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.timestampIndex, value);
        }
    }

    /**
     * Builds the schema only when realmSchema.k("Modify") is false; otherwise it returns the
     * existing entry from realmSchema.f("Modify") unchanged.
     */
    public static RealmObjectSchema createSchema(RealmSchema realmSchema) {
        if (!realmSchema.k("Modify")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("Modify");
            // 'type' gets true for the first two flags and 'timestamp' gets false for them. 'type'
            // is also the column that validateTable requires to be the primary key and indexed.
            realmObjectSchema.u("type", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.u("timestamp", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("Modify");
    }

    /**
     * The checks run in a fixed order: the class exists, the column count is right, the primary
     * key is present and sits on 'type', then each field's presence, type, index and nullability.
     * The first failure throws, so only one problem is reported per call.
     */
    public static ModifyColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.f("class_Modify")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'Modify' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_Modify");
        final long columnCount = table.ʼ();
        // Exactly 2 columns are expected. Fewer always throws, while more throws only when
        // allowExtraColumns is false.
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // With extra columns allowed, the count is passed to RealmLog.u and validation
                // continues. For example, 3 columns produce that message with 3 in place of %1$d.
                RealmLog.u("Field count is more than expected - expected 2 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
        }
        // Maps each column's ʻ(i) value to its ʼ(i) value, so the field checks below can look
        // columns up by name and compare them with RealmFieldType.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Must be built before the primary key checks, because they compare table.ʾ() with
        // columnInfo.typeIndex.
        final ModifyColumnInfo columnInfo = new ModifyColumnInfo(sharedRealm, table);

        if (!table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'type' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.ʾ() != columnInfo.typeIndex) {
            // The message names the column that table.ʾ() currently points at. For example, if
            // that is the timestamp column, the text reads "from field timestamp to field type".
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field type");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        // Unlike its neighbours, this check throws IllegalStateException instead of
        // RealmMigrationNeededException. It fires only when table.u(typeIndex) holds and
        // table.ˑ(typeIndex) also finds a match.
        if (table.u(columnInfo.typeIndex) && table.ˑ(columnInfo.typeIndex) != Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'type'. Either maintain the same type for primary key field 'type', or remove the object with null value before migration.");
        }
        // Looks the column up again with table.f("type") rather than using typeIndex.
        if (!table.ˏ(table.f("type"))) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'type' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("timestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'timestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'long' for field 'timestamp' in existing Realm file.");
        }
        // The accessors treat timestamp as a primitive long, so a column for which table.u reports
        // true is rejected.
        if (table.u(columnInfo.timestampIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'timestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'timestamp' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Resolves the target object first, then applies 'timestamp'. Example: for
     * {"type":3,"timestamp":1000} with update true, an existing row whose key is 3 is reused and
     * its timestamp is set to 1000; if no such row exists, realm.f creates an object with key 3
     * and the same timestamp is applied to it.
     */
    @SuppressWarnings("cast")
    public static Modify createOrUpdateFromJson(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        Modify obj = null;
        if (update) {
            Table table = realm.k(Modify.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = Table.NO_MATCH;
            // A JSON null 'type' leaves rowIndex at NO_MATCH, so the object is created below
            // instead of reused.
            if (!json.isNull("type")) {
                rowIndex = table.ˋ(pkColumnIndex, json.getLong("type"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
                // The context is filled before the proxy is constructed, and ʼ() runs in finally
                // whether or not construction succeeds.
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(Modify.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ModifyRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        if (obj == null) {
            // A missing key is rejected, but an explicit null key is passed to realm.f as null.
            if (json.has("type")) {
                if (json.isNull("type")) {
                    obj = (io.realm.ModifyRealmProxy) realm.f(Modify.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ModifyRealmProxy) realm.f(Modify.class, json.getInt("type"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
            }
        }
        // Else it is already in the Realm so reuse it.
        if (json.has("timestamp")) {
            // An absent 'timestamp' leaves the value as it is, so a reused row keeps its stored
            // timestamp; an explicit null is rejected because the field is a primitive long.
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                ((ModifyRealmProxyInterface) obj).realmSet$timestamp((long) (json.getLong("timestamp")));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static Modify createFromJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        final Modify obj = new Modify();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                // A null value for either field is skipped, then rejected, which stops the parse
                // partway through the object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    ((ModifyRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("timestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
                } else {
                    ((ModifyRealmProxyInterface) obj).realmSet$timestamp((long) reader.nextLong());
                }
            } else {
                // Keys other than the two fields are skipped, so extra JSON properties are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after endObject, so key order does not matter:
        // {"timestamp":5,"type":2} is accepted.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
        }
        return realm.f(obj);
    }

    /**
     * Returns the object unchanged when it already belongs to this realm. Otherwise it returns a
     * cached copy, updates the row with the same key when update is true, or copies the object
     * into a new row.
     */
    public static Modify copyOrUpdate(Realm realm, Modify object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects a managed object whose owning realm's ʻ field differs from this realm's ʻ field.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ʻ != realm.ʻ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // When the owning realm's ˎ() string equals this realm's, the object is already managed
        // here and needs no copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Modify) cachedRealmObject;
        }

        Modify realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.k(Modify.class);
            long pkColumnIndex = table.ʾ();
            // Looks up the row by the object's key; NO_MATCH turns the update into a plain copy.
            long rowIndex = table.ˋ(pkColumnIndex, ((ModifyRealmProxyInterface) object).realmGet$type());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(Modify.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ModifyRealmProxy();
                    // The proxy is cached before update runs, so a repeated source object resolves
                    // to this same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.ʼ();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with the source's key, then copies timestamp. The cache is checked first, so
     * a source seen earlier in the same chain is not copied twice.
     */
    public static Modify copy(Realm realm, Modify newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Modify) cachedRealmObject;
        }

        Modify realmObject = realm.f(Modify.class, ((ModifyRealmProxyInterface) newObject).realmGet$type(), false, Collections.<String>emptyList());
        // The copy is registered before its field is set, so any later lookup of newObject in this
        // chain returns it.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ModifyRealmProxyInterface realmObjectSource = (ModifyRealmProxyInterface) newObject;
        ModifyRealmProxyInterface realmObjectCopy = (ModifyRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        return realmObject;
    }

    /**
     * Writes straight to the native table and returns the row index. An object already managed by
     * this realm just returns its own row index.
     */
    public static long insert(Realm realm, Modify object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(Modify.class);
        long tableNativePtr = table.getNativePtr();
        ModifyColumnInfo columnInfo = (ModifyColumnInfo) realm.ʾ.k(Modify.class);
        long pkColumnIndex = table.ʾ();
        ModifyRealmProxyInterface object_type = (ModifyRealmProxyInterface) object;
        Integer primaryKeyValue = object_type.realmGet$type();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_type.realmGet$type());
        }
        // A new key gets its row from OsObject.u. A key that already exists is handed to Table.f,
        // whereas insertOrUpdate reuses that row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.u(realm.ʽ, table, Integer.valueOf(object_type.realmGet$type()));
        } else {
            Table.f(primaryKeyValue);
        }
        // Caches the row index, so list inserts skip this object if it appears again.
        cache.put(object, Long.valueOf(rowIndex));
        // Written with false as the final flag, unlike the true passed by realmSet$timestamp.
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, object_type.realmGet$timestamp(), false);
        return rowIndex;
    }

    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, native pointer, column info and key column are looked up once and reused for
        // every element.
        Table table = realm.k(Modify.class);
        long tableNativePtr = table.getNativePtr();
        ModifyColumnInfo columnInfo = (ModifyColumnInfo) realm.ʾ.k(Modify.class);
        long pkColumnIndex = table.ʾ();
        Modify object = null;
        while (objects.hasNext()) {
            object = (Modify) objects.next();
            // Objects already in the cache are skipped, so a duplicate in the iterator is written
            // only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
            ModifyRealmProxyInterface object_type = (ModifyRealmProxyInterface) object;
                Integer primaryKeyValue = object_type.realmGet$type();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_type.realmGet$type());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.u(realm.ʽ, table, Integer.valueOf(object_type.realmGet$type()));
                } else {
                    Table.f(primaryKeyValue);
                }
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, object_type.realmGet$timestamp(), false);
            }
        }
    }

    /**
     * Same flow as insert, except that a row matching the key is reused and its timestamp
     * overwritten.
     */
    public static long insertOrUpdate(Realm realm, Modify object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(Modify.class);
        long tableNativePtr = table.getNativePtr();
        ModifyColumnInfo columnInfo = (ModifyColumnInfo) realm.ʾ.k(Modify.class);
        long pkColumnIndex = table.ʾ();
        ModifyRealmProxyInterface object_type = (ModifyRealmProxyInterface) object;
        Integer primaryKeyValue = object_type.realmGet$type();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_type.realmGet$type());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.u(realm.ʽ, table, Integer.valueOf(object_type.realmGet$type()));
        }
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, object_type.realmGet$timestamp(), false);
        return rowIndex;
    }

    /**
     * Applies insertOrUpdate's per-object logic to each element, with lookups done once and cached
     * objects skipped.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(Modify.class);
        long tableNativePtr = table.getNativePtr();
        ModifyColumnInfo columnInfo = (ModifyColumnInfo) realm.ʾ.k(Modify.class);
        long pkColumnIndex = table.ʾ();
        Modify object = null;
        while (objects.hasNext()) {
            object = (Modify) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                ModifyRealmProxyInterface object_type = (ModifyRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                if (Integer.valueOf(object_type.realmGet$type()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_type.realmGet$type());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.u(realm.ʽ, table, Integer.valueOf(object_type.realmGet$type()));
                }
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, rowIndex, object_type.realmGet$timestamp(), false);
            }
        }
    }

    /**
     * Example: with maxDepth 1, currentDepth 2 returns null. An object cached at depth 2 and met
     * again at depth 1 is refilled and its recorded depth lowered to 1; met again at depth 3, the
     * cached copy is returned untouched.
     */
    public static Modify createDetachedCopy(Modify realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Modify unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.f) {
                return (Modify) cachedObject.u;
            } else {
                unmanagedObject = (Modify) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new Modify();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ModifyRealmProxyInterface unmanagedCopy = (ModifyRealmProxyInterface) unmanagedObject;
        ModifyRealmProxyInterface realmSource = (ModifyRealmProxyInterface) realmObject;
        // Both fields are copied even when the cached object is reused, so a refill reflects the
        // current source values.
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        return unmanagedObject;
    }

    /**
     * Copies only timestamp, because the target was found by matching 'type'.
     */
    static Modify update(Realm realm, Modify realmObject, Modify newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ModifyRealmProxyInterface realmObjectTarget = (ModifyRealmProxyInterface) realmObject;
        ModifyRealmProxyInterface realmObjectSource = (ModifyRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm string, the table name and the row index, with the index folded by xor of
     * its halves. Example: if both strings were null and the row index were 5, the result is
     * ((17·31)·31)·31 + 5 = 506452.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain Modify never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ModifyRealmProxy aModify = (ModifyRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aModify.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aModify.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when the realm string, the table name and the row index all match,
        // even if they are different instances.
        if (proxyState.u().getIndex() != aModify.proxyState.u().getIndex()) return false;

        return true;
    }

    /**
     * Same name that validateTable checks and opens.
     */
    public static String getTableName() {
        return "class_Modify";
    }

}

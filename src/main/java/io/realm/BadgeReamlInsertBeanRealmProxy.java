/*
 * Binds the BadgeReamlInsertBean model to a Realm table that holds two integer columns: type as
 * the key and timestamp. The static methods check a stored table against that layout, build
 * objects from JSON objects or streams, copy plain objects into a realm, bulk-write them through
 * native table calls and make detached copies. Instances are proxies whose getters and setters
 * read and write one table row. The copy, insert and detached-copy methods share a cache supplied
 * by the caller and keyed by source object, so each source maps to one result per call. A proxy
 * needs realm$injectObjectContext to set proxyState and columnInfo before any accessor is used.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlInsertBean;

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

public class BadgeReamlInsertBeanRealmProxy extends BadgeReamlInsertBean
    implements RealmObjectProxy, BadgeReamlInsertBeanRealmProxyInterface {

    /**
     * Holds the table position of each of the two columns; the count 2 passed to the superclass
     * matches the two index fields.
     */
    static final class BadgeReamlInsertBeanColumnInfo extends ColumnInfo {
        long typeColumnIndex;
        long timestampColumnIndex;

        BadgeReamlInsertBeanColumnInfo(SharedRealm realm, Table table) {
            super(2);
            // Each index comes from f with the table, the column name and INTEGER, so both columns
            // are looked up as integer columns.
            this.typeColumnIndex = f(table, "type", RealmFieldType.INTEGER);
            this.timestampColumnIndex = f(table, "timestamp", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor: passes src and the mutable flag up, then copies both column indexes
         * through f(src, this).
         */
        BadgeReamlInsertBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        /**
         * Returns a new column info built by the copy constructor from this one, so its indexes
         * equal these at the moment of the call.
         */
        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new BadgeReamlInsertBeanColumnInfo(this, mutable);
        }

        /**
         * Copies both indexes from src to dst; both arguments must be
         * BadgeReamlInsertBeanColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BadgeReamlInsertBeanColumnInfo src = (BadgeReamlInsertBeanColumnInfo) rawSrc;
            final BadgeReamlInsertBeanColumnInfo dst = (BadgeReamlInsertBeanColumnInfo) rawDst;
            dst.typeColumnIndex = src.typeColumnIndex;
            dst.timestampColumnIndex = src.timestampColumnIndex;
        }
    }

    /**
     * Model field names in column order, type then timestamp, wrapped as unmodifiable so callers
     * of u() cannot change the list.
     */
    private static final List<String> c;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("timestamp");
        c = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs; the accessors, hashCode and
     * equals all dereference proxyState.
     */
    private BadgeReamlInsertBeanColumnInfo columnInfo;
    private ProxyState<BadgeReamlInsertBean> proxyState;

    /**
     * The body calls ʽ on proxyState, so proxyState must already be set when it runs. Within this
     * class, proxies are built only between objectContext.f(...) and objectContext.ʼ() on the
     * object from BaseRealm.ʿ, the same source realm$injectObjectContext reads.
     */
    BadgeReamlInsertBeanRealmProxy() {
        proxyState.ʽ();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per instance: a non-null proxyState means the context was already
        // injected.
        if (proxyState != null) {
            return;
        }

        // The column info and the four values handed to proxyState all come from this one context
        // object.
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        columnInfo =
                (BadgeReamlInsertBeanColumnInfo) context.c();
        proxyState = new ProxyState<BadgeReamlInsertBean>(this);
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @SuppressWarnings("cast")
    public int realmGet$type() {
        // Calls ˈ on the proxy's f() before the row read, as every accessor here does; the stored
        // long is narrowed to int.
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.typeColumnIndex);
    }

    /**
     * type is the key column. Once ʼ() is false, any call throws; while it is true, the value is
     * dropped. So for a proxy the key is never written through this setter.
     */
    public void realmSet$type(int value) {
        // Primary Key
        if (proxyState.ʼ()) {
            // Ignored while the object is still under construction.
        } else {
            proxyState.f().ˈ();
            throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
        }
    }

    /**
     * Same ˈ check as realmGet$type; the cast to long leaves the stored value unchanged.
     */
    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.f().ˈ();
        return (long) proxyState.u().getLong(columnInfo.timestampColumnIndex);
    }

    /**
     * There are two write paths. When ʼ() is true, the write goes through the table's f with the
     * row index, and it is skipped when c() is false. Otherwise the setter does the same ˈ check
     * as the getters and writes with setLong.
     */
    public void realmSet$timestamp(long value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.timestampColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.timestampColumnIndex, value);
        }
    }

    /**
     * Adds the class with its two INTEGER fields only when k reports it absent; otherwise it
     * returns the existing entry from f unchanged. type gets three true flags, and timestamp gets
     * false, false, true.
     */
    public static RealmObjectSchema f(RealmSchema realmSchema) {
        if (!realmSchema.k("BadgeReamlInsertBean")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("BadgeReamlInsertBean");
            realmObjectSchema.u("type", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.u("timestamp", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("BadgeReamlInsertBean");
    }

    /**
     * Checks an existing file's table against this model and returns its column indexes. Each
     * mismatch throws RealmMigrationNeededException, except a failed null check on the key column,
     * which throws IllegalStateException. The checks run in a fixed order, so only the first
     * mismatch is reported.
     */
    public static BadgeReamlInsertBeanColumnInfo f(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.f("class_BadgeReamlInsertBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'BadgeReamlInsertBean' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_BadgeReamlInsertBean");
        final long columnCount = table.ʼ();
        // With columnCount 3, allowExtraColumns true only logs and continues, while false throws;
        // with columnCount 1 it always throws. Extra columns can pass because the checks below
        // look fields up by name.
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 2 but was %1$d", Long.valueOf(columnCount));
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
        }
        // Maps every column name to its field type, including any extra columns, so the field
        // checks below work by name rather than position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        final BadgeReamlInsertBeanColumnInfo columnInfo = new BadgeReamlInsertBeanColumnInfo(sharedRealm, table);

        // The key checks come first: the table must report a key through ʿ(), and the key column
        // ʾ() must be the type column. Otherwise the message names the current key column.
        if (!table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'type' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.ʾ() != columnInfo.typeColumnIndex) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field type");
            }
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        // ˑ is consulted only when u is true for the type column; a result other than -1 then
        // throws.
        if (table.u(columnInfo.typeColumnIndex) && table.ˑ(columnInfo.typeColumnIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'type'. Either maintain the same type for primary key field 'type', or remove the object with null value before migration.");
        }
        // type must pass ˏ on its column, which is fetched again here by name.
        if (!table.ˏ(table.f("type"))) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'type' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("timestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'timestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'long' for field 'timestamp' in existing Realm file.");
        }
        // As with type, table.u is tested on the column; for timestamp a true result always
        // throws.
        if (table.u(columnInfo.timestampColumnIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'timestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'timestamp' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable field-name list; callers get the same instance each time.
     */
    public static List<String> u() {
        return c;
    }

    /**
     * Table name for this model; the validator above checks and opens the table under this same
     * name.
     */
    public static String f() {
        return "class_BadgeReamlInsertBean";
    }

    /**
     * Finds or obtains the object for the JSON type, then sets timestamp if present. Example:
     * {"type":3,"timestamp":1000} with update true and an existing row keyed 3 reuses a proxy on
     * that row and writes 1000. With no such row, or with update false, realm.f is called with 3
     * instead. A missing type key throws IllegalArgumentException, a JSON null timestamp throws,
     * and an absent timestamp leaves the field as obtained.
     */
    @SuppressWarnings("cast")
    public static BadgeReamlInsertBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        BadgeReamlInsertBean obj = null;
        if (update) {
            Table table = realm.k(BadgeReamlInsertBean.class);
            long pkColumnIndex = table.ʾ();
            // -1 means no matching row
            long rowIndex = -1L;
            // A JSON null type skips the lookup and leaves rowIndex at -1, so the creation branch
            // below handles it.
            if (!json.isNull("type")) {
                rowIndex = table.ˋ(pkColumnIndex, json.getLong("type"));
            }
            if (rowIndex != -1L) {
                // The proxy constructor reads this context, so it is filled just before
                // construction; ʼ() runs in finally even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(BadgeReamlInsertBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.BadgeReamlInsertBeanRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        // Reached when update is false or no row matched; the lookup above uses getLong, while
        // creation uses getInt for the same key.
        if (obj == null) {
            if (json.has("type")) {
                if (json.isNull("type")) {
                    obj = (io.realm.BadgeReamlInsertBeanRealmProxy) realm.f(BadgeReamlInsertBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.BadgeReamlInsertBeanRealmProxy) realm.f(BadgeReamlInsertBean.class, json.getInt("type"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
            }
        }
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                ((BadgeReamlInsertBeanRealmProxyInterface) obj).realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a new plain BadgeReamlInsertBean, then hands it to realm.f.
     * Unknown names are skipped and a repeated name overwrites the earlier value. A null for type
     * or timestamp throws after the null has been consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static BadgeReamlInsertBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        BadgeReamlInsertBean obj = new BadgeReamlInsertBean();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    ((BadgeReamlInsertBeanRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("timestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
                } else {
                    ((BadgeReamlInsertBeanRealmProxyInterface) obj).realmSet$timestamp((long) reader.nextLong());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing type is reported once the whole object has
        // been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
        }
        return realm.f(obj);
    }

    /**
     * Returns an object in this realm for the given source. A managed source whose realm has a
     * different ʻ throws, a source already in this realm (matched by ˎ()) is returned as is, and a
     * source already in cache returns its earlier result. With update true and a row keyed by the
     * source's type, a proxy on that row is cached and given the source's timestamp; otherwise
     * copy builds a new object.
     */
    public static BadgeReamlInsertBean copyOrUpdate(Realm realm, BadgeReamlInsertBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ʻ != realm.ʻ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        // The cache keeps one result per source, so a source reached twice in one call maps to the
        // same object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BadgeReamlInsertBean) cachedRealmObject;
        }

        BadgeReamlInsertBean realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.k(BadgeReamlInsertBean.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = table.ˋ(pkColumnIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
            // No row has this key, so the call falls back to copy, which still receives the
            // caller's update flag.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(BadgeReamlInsertBean.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.BadgeReamlInsertBeanRealmProxy();
                    // Cached before update runs, so later lookups of the same source return this
                    // proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.ʼ();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Obtains a new object from realm.f keyed by the source's type, then copies timestamp; the key
     * needs no copy because it was passed to realm.f.
     */
    public static BadgeReamlInsertBean copy(Realm realm, BadgeReamlInsertBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BadgeReamlInsertBean) cachedRealmObject;
        }

        BadgeReamlInsertBean realmObject = realm.f(BadgeReamlInsertBean.class, ((BadgeReamlInsertBeanRealmProxyInterface) newObject).realmGet$type(), false, Collections.<String>emptyList());
        // Cached before the fields are copied, so a repeated source within this call resolves to
        // this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        BadgeReamlInsertBeanRealmProxyInterface realmObjectSource = (BadgeReamlInsertBeanRealmProxyInterface) newObject;
        BadgeReamlInsertBeanRealmProxyInterface realmObjectCopy = (BadgeReamlInsertBeanRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        return realmObject;
    }

    /**
     * Writes one object straight through native table calls and returns its row index. A source
     * already managed by this realm returns its own row index and writes nothing. Otherwise the
     * row is found by the int key with nativeFindFirstInt, or taken from OsObject.u when none
     * matches. When a row does match, Table.f is called with the key first, which is the only step
     * insertOrUpdate leaves out.
     */
    public static long insert(Realm realm, BadgeReamlInsertBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(BadgeReamlInsertBean.class);
        long tableNativePtr = table.getNativePtr();
        BadgeReamlInsertBeanColumnInfo columnInfo = (BadgeReamlInsertBeanColumnInfo) realm.ʾ.k(BadgeReamlInsertBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
        } else {
            Table.f(primaryKeyValue);
        }
        // Maps the source to its row index for the caller; the timestamp is then written with
        // nativeSetLong on that same row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColumnIndex, rowIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$timestamp(), false);
        return rowIndex;
    }

    /**
     * Repeats insert's steps for each element, with the table pointer, column info and key column
     * fetched once before the loop. Elements already in cache are skipped entirely, so a duplicate
     * in the iterator is written once, and an empty iterator writes nothing.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(BadgeReamlInsertBean.class);
        long tableNativePtr = table.getNativePtr();
        BadgeReamlInsertBeanColumnInfo columnInfo = (BadgeReamlInsertBeanColumnInfo) realm.ʾ.k(BadgeReamlInsertBean.class);
        long pkColumnIndex = table.ʾ();
        BadgeReamlInsertBean object = null;
        while (objects.hasNext()) {
            object = (BadgeReamlInsertBean) objects.next();
            if(!cache.containsKey(object)) {
                // A source already managed by this realm only records its existing row index.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
                } else {
                    Table.f(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampColumnIndex, rowIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$timestamp(), false);
            }
        }
    }

    /**
     * Same as insert, except that a row matching the key is reused without calling Table.f, so its
     * timestamp is overwritten with the source's.
     */
    public static long insertOrUpdate(Realm realm, BadgeReamlInsertBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(BadgeReamlInsertBean.class);
        long tableNativePtr = table.getNativePtr();
        BadgeReamlInsertBeanColumnInfo columnInfo = (BadgeReamlInsertBeanColumnInfo) realm.ʾ.k(BadgeReamlInsertBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColumnIndex, rowIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$timestamp(), false);
        return rowIndex;
    }

    /**
     * List form of insertOrUpdate: skips elements already in cache and overwrites timestamp on
     * rows whose key already exists.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(BadgeReamlInsertBean.class);
        long tableNativePtr = table.getNativePtr();
        BadgeReamlInsertBeanColumnInfo columnInfo = (BadgeReamlInsertBeanColumnInfo) realm.ʾ.k(BadgeReamlInsertBean.class);
        long pkColumnIndex = table.ʾ();
        BadgeReamlInsertBean object = null;
        while (objects.hasNext()) {
            object = (BadgeReamlInsertBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$type());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampColumnIndex, rowIndex, ((BadgeReamlInsertBeanRealmProxyInterface) object).realmGet$timestamp(), false);
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object, honouring a depth limit and the shared cache.
     * Example with maxDepth 1: depth 2 returns null. An object cached at depth 1 and met again at
     * depth 1 or 2 returns the cached copy. One cached at depth 1 and met at depth 0 reuses that
     * copy, lowers its recorded depth to 0 and refills its fields. A null object also returns
     * null.
     */
    public static BadgeReamlInsertBean createDetachedCopy(BadgeReamlInsertBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BadgeReamlInsertBean unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.f) {
                return (BadgeReamlInsertBean) cachedObject.u;
            } else {
                unmanagedObject = (BadgeReamlInsertBean) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new BadgeReamlInsertBean();
            // A new copy is cached with its depth before its fields are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        BadgeReamlInsertBeanRealmProxyInterface unmanagedCopy = (BadgeReamlInsertBeanRealmProxyInterface) unmanagedObject;
        BadgeReamlInsertBeanRealmProxyInterface realmSource = (BadgeReamlInsertBeanRealmProxyInterface) realmObject;
        // Both fields are copied on every pass through here, including for a reused copy met at a
        // lower depth.
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        return unmanagedObject;
    }

    /**
     * Updates an existing managed object from a source by copying only timestamp; type is the key
     * already used to find realmObject, and cache is not read here.
     */
    static BadgeReamlInsertBean update(Realm realm, BadgeReamlInsertBean realmObject, BadgeReamlInsertBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        BadgeReamlInsertBeanRealmProxyInterface realmObjectTarget = (BadgeReamlInsertBeanRealmProxyInterface) realmObject;
        BadgeReamlInsertBeanRealmProxyInterface realmObjectSource = (BadgeReamlInsertBeanRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        return realmObject;
    }

    /**
     * Example: a valid proxy with type 3 and timestamp 1000 gives BadgeReamlInsertBean =
     * proxy[{type:3},{timestamp:1000}]. An invalid one gives Invalid object without reading either
     * field.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BadgeReamlInsertBean = proxy[");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Builds the hash from the same three parts equals compares: the ˎ() string of the proxy's
     * f(), the table's ˊ() name and the row index. They are combined with the 17 and 31 scheme so
     * that equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().ˎ();
        String tableName = proxyState.u().getTable().ˊ();
        long rowIndex = proxyState.u().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves; for row 5 the
        // high half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only with the same class, the same ˎ() path, the same table name and
     * the same row index; for path and table name, null on both sides counts as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BadgeReamlInsertBeanRealmProxy aBadgeReamlInsertBean = (BadgeReamlInsertBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aBadgeReamlInsertBean.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aBadgeReamlInsertBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.u().getIndex() != aBadgeReamlInsertBean.proxyState.u().getIndex()) return false;

        return true;
    }

}

/*
 * Maps the ThumbnailBean model onto a three-column Realm table named class_ThumbnailBean: a string
 * url plus integer width and height. A proxy instance subclasses the bean and routes every field
 * read and write through its ProxyState and cached column indices. Both stay null until
 * realm$injectObjectContext fills them from BaseRealm.ʿ, so that call must come before any
 * accessor. Static helpers declare the schema, check an existing table against it, build objects
 * from JSON, copy or insert unmanaged beans into a realm, and make detached copies. The copy and
 * insert helpers share a caller-supplied cache keyed by source object, so an object met twice maps
 * to a single target. equals and hashCode identify a proxy by realm ˎ() string, table name and row
 * index rather than by field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.ThumbnailBean;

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

public class ThumbnailBeanRealmProxy extends ThumbnailBean
        implements RealmObjectProxy, ThumbnailBeanRealmProxyInterface {

    /**
     * Holds the table column index of each of the three fields, which the accessors and insert
     * helpers use instead of looking columns up by name; 3, the number of mapped fields, is passed
     * to the base.
     */
    static final class ThumbnailBeanColumnInfo extends ColumnInfo {
        long urlIndex;
        long widthIndex;
        long heightIndex;

        /**
         * Each index is resolved from the live table by column name and expected type through f.
         * The values therefore follow the table's actual layout, not the order of the Java fields.
         */
        ThumbnailBeanColumnInfo(SharedRealm realm, Table table) {
            super(3);
            this.urlIndex = this.f(table, "url", RealmFieldType.STRING);
            this.widthIndex = this.f(table, "width", RealmFieldType.INTEGER);
            this.heightIndex = this.f(table, "height", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor: the base takes src and the mutable flag, then f(src, this) copies the
         * three indices across.
         */
        ThumbnailBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.f(src, this);
        }

        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new ThumbnailBeanColumnInfo(this, mutable);
        }

        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ThumbnailBeanColumnInfo src = (ThumbnailBeanColumnInfo) rawSrc;
            final ThumbnailBeanColumnInfo dst = (ThumbnailBeanColumnInfo) rawDst;
            dst.urlIndex = src.urlIndex;
            dst.widthIndex = src.widthIndex;
            dst.heightIndex = src.heightIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor as well as
     * equals and hashCode dereference them.
     */
    private ThumbnailBeanColumnInfo columnInfo;
    private ProxyState<ThumbnailBean> proxyState;
    /**
     * Field names in declaration order, wrapped unmodifiable so callers of getFieldNames get
     * UnsupportedOperationException if they try to add or remove entries.
     */
    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>();
        names.add("url");
        names.add("width");
        names.add("height");
        fieldNames = Collections.unmodifiableList(names);
    }

    ThumbnailBeanRealmProxy() {
        proxyState.ʽ();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (ThumbnailBeanColumnInfo) context.c();
        this.proxyState = new ProxyState<ThumbnailBean>(this);
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$url() {
        this.proxyState.f().ˈ();
        return (java.lang.String) this.proxyState.u().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        if (this.proxyState.ʼ()) {
            if (!this.proxyState.c()) {
                return;
            }
            final Row row = this.proxyState.u();
            if (value == null) {
                row.getTable().f(
                        columnInfo.urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().f(columnInfo.urlIndex,
                    row.getIndex(), value, true);
            return;
        }
        this.proxyState.f().ˈ();
        if (value == null) {
            this.proxyState.u().setNull(columnInfo.urlIndex);
            return;
        }
        this.proxyState.u().setString(columnInfo.urlIndex, value);
    }

    @Override
    public int realmGet$width() {
        this.proxyState.f().ˈ();
        return (int)this.proxyState.u().getLong(columnInfo.widthIndex);
    }

    @Override
    public void realmSet$width(int value) {
        if (this.proxyState.ʼ()) {
            if (!this.proxyState.c()) {
                return;
            }
            final Row row = this.proxyState.u();
            row.getTable().f(
                    columnInfo.widthIndex,
                    row.getIndex(),
                    value,
                    true);
            return;
        }
        this.proxyState.f().ˈ();
        this.proxyState.u().setLong(columnInfo.widthIndex, (long) value);
    }

    @Override
    public int realmGet$height() {
        this.proxyState.f().ˈ();
        return (int)this.proxyState.u().getLong(columnInfo.heightIndex);
    }

    @Override
    public void realmSet$height(int value) {
        if (this.proxyState.ʼ()) {
            if (!this.proxyState.c()) {
                return;
            }
            final Row row = this.proxyState.u();
            row.getTable().f(
                    columnInfo.heightIndex,
                    row.getIndex(),
                    value,
                    true);
            return;
        }
        this.proxyState.f().ˈ();
        this.proxyState.u().setLong(columnInfo.heightIndex, (long) value);
    }

    /**
     * The class is added only when realmSchema.k reports it absent: url is defined as STRING and
     * width and height as INTEGER, with the last flag false for url and true for both integers.
     * When the class is present, the existing schema from f is returned unchanged, so a second
     * call adds nothing.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.k("ThumbnailBean")) {
            final RealmObjectSchema realmObjectSchema = realmSchema.u("ThumbnailBean");
            realmObjectSchema.u("url", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("width", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("height", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("ThumbnailBean");
    }

    /**
     * Checks run in a fixed order and the first failure throws RealmMigrationNeededException:
     * table existence, column count, primary key, then the name, type and u() flag of each field.
     */
    public static ThumbnailBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Uses the same table name that getTableName returns.
        if (!sharedRealm.f("class_ThumbnailBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'ThumbnailBean' class is missing from the schema for this Realm.");
        }
        final Table table = sharedRealm.u("class_ThumbnailBean");
        // Fewer than 3 columns always fails. More than 3 fails unless allowExtraColumns is true,
        // in which case it is only logged. With 4 columns and the flag set, validation goes on and
        // all 4 names enter the type map.
        final long columnCount = table.ʼ();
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
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Built before the per-field checks because those checks pass its indices to table.u.
        final ThumbnailBeanColumnInfo columnInfo = new ThumbnailBeanColumnInfo(sharedRealm, table);

        // A table for which ʿ() is true is rejected, and the message names the column at index
        // ʾ().
        if (table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key defined for field " + table.ʻ(table.ʾ()) + " was removed.");
        }

        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        // url must make table.u true at its index, while width and height must make it false; a
        // matching type alone does not pass.
        if (!table.u(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("width")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'width' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("width") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'width' in existing Realm file.");
        }
        if (table.u(columnInfo.widthIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'width' does support null values in the existing Realm file. Use corresponding boxed type for field 'width' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("height")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'height' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("height") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'height' in existing Realm file.");
        }
        if (table.u(columnInfo.heightIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'height' does support null values in the existing Realm file. Use corresponding boxed type for field 'height' or migrate using RealmObjectSchema.setNullable().");
        }

        // The returned indices reflect the existing table's column positions, which may differ
        // from the order of fieldNames.
        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Fills the object returned by realm.f key by key. A key absent from json leaves that field
     * untouched, and a null url is stored as null. A null width or height throws
     * IllegalArgumentException after url, and possibly width, have already been set.
     */
    public static ThumbnailBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final ThumbnailBean obj = realm.f(ThumbnailBean.class, true, Collections.<String>emptyList());
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((ThumbnailBeanRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((ThumbnailBeanRealmProxyInterface) obj).realmSet$url((String) json.getString("url"));
            }
        }
        // getInt throws JSONException when the value cannot be read as a number.
        if (json.has("width")) {
            if (json.isNull("width")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'width' to null.");
            } else {
                ((ThumbnailBeanRealmProxyInterface) obj).realmSet$width((int) json.getInt("width"));
            }
        }
        if (json.has("height")) {
            if (json.isNull("height")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'height' to null.");
            } else {
                ((ThumbnailBeanRealmProxyInterface) obj).realmSet$height((int) json.getInt("height"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a new unmanaged ThumbnailBean, then returns what realm.f gives
     * for it. Keys are matched exactly and unknown ones are skipped, so {"url":"a","size":3} sets
     * only url. nextInt throws NumberFormatException for a value such as 12.5 that is not an exact
     * int.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ThumbnailBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final ThumbnailBean obj = new ThumbnailBean();
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThumbnailBeanRealmProxyInterface) obj).realmSet$url(null);
                } else {
                    ((ThumbnailBeanRealmProxyInterface) obj).realmSet$url((String) reader.nextString());
                }
            } else if (name.equals("width")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, but the exception still ends the
                    // read, so nothing reaches realm.f.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'width' to null.");
                } else {
                    ((ThumbnailBeanRealmProxyInterface) obj).realmSet$width((int) reader.nextInt());
                }
            } else if (name.equals("height")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'height' to null.");
                } else {
                    ((ThumbnailBeanRealmProxyInterface) obj).realmSet$height((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.f(obj);
    }

    /**
     * An object whose realm differs from this one by ʻ is rejected first. An object whose realm's
     * ˎ() equals this realm's is returned as is, without copying. Otherwise the cache, keyed by
     * source object, returns an earlier copy, or copy makes a new one.
     */
    public static ThumbnailBean copyOrUpdate(Realm realm, ThumbnailBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final ProxyState realmObjectProxyState = realmObjectProxy.realmGet$proxyState();
            if (realmObjectProxyState.f() != null) {
                if (realmObjectProxyState.f().ʻ != realm.ʻ) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }

        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final ProxyState realmObjectProxyState = realmObjectProxy.realmGet$proxyState();
            if (realmObjectProxyState.f() != null) {
                if (realmObjectProxyState.f().ˎ().equals(realm.ˎ())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ThumbnailBean) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static ThumbnailBean copy(Realm realm, ThumbnailBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ThumbnailBean) cachedRealmObject;
        } else {
            // Registered in the cache before its fields are set, so a later lookup of the same
            // source during this pass gets this target instead of creating a second row.
            final ThumbnailBean realmObject = realm.f(ThumbnailBean.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ThumbnailBeanRealmProxyInterface) realmObject).realmSet$url(((ThumbnailBeanRealmProxyInterface) newObject).realmGet$url());
            ((ThumbnailBeanRealmProxyInterface) realmObject).realmSet$width(((ThumbnailBeanRealmProxyInterface) newObject).realmGet$width());
            ((ThumbnailBeanRealmProxyInterface) realmObject).realmSet$height(((ThumbnailBeanRealmProxyInterface) newObject).realmGet$height());
            return realmObject;
        }
    }

    /**
     * When the object already belongs to this realm (same ˎ()), its existing row index is returned
     * and nothing is written. Otherwise a row is added via OsObject.u, its index is cached, and
     * the fields are written through the native table pointer, each with false as the last flag.
     */
    public static long insert(Realm realm, ThumbnailBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().f() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        final Table table = realm.k(ThumbnailBean.class);
        final long tableNativePtr = table.getNativePtr();
        final ThumbnailBeanColumnInfo columnInfo = (ThumbnailBeanColumnInfo) realm.ʾ.k(ThumbnailBean.class);
        long rowIndex = OsObject.u(realm.ʽ, table);
        cache.put(object, rowIndex);
        final String realmGet$url = ((ThumbnailBeanRealmProxyInterface)object).realmGet$url();
        // A null url is not written, so the cell keeps whatever the new row starts with;
        // insertOrUpdate writes an explicit null instead.
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.widthIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$width(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.heightIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$height(), false);
        return rowIndex;
    }

    /**
     * Table, native pointer and column info are fetched once and reused for every object. Objects
     * already in the cache are skipped, so an iterator yielding the same instance twice produces
     * one row. Objects already in this realm only have their current row index cached.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        final Table table = realm.k(ThumbnailBean.class);
        final long tableNativePtr = table.getNativePtr();
        final ThumbnailBeanColumnInfo columnInfo = (ThumbnailBeanColumnInfo) realm.ʾ.k(ThumbnailBean.class);
        ThumbnailBean object = null;
        while (objects.hasNext()) {
            object = (ThumbnailBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().f() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                } else {
                    long rowIndex = OsObject.u(realm.ʽ, table);
                    cache.put(object, rowIndex);
                    final String realmGet$url = ((ThumbnailBeanRealmProxyInterface)object).realmGet$url();
                    if (realmGet$url != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.widthIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$width(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.heightIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$height(), false);
                }
            }
        }
    }

    /**
     * Same as insert, except that a null url is written as an explicit null. Any object not
     * already in this realm gets a new row from OsObject.u.
     */
    public static long insertOrUpdate(Realm realm, ThumbnailBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().f() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        final Table table = realm.k(ThumbnailBean.class);
        final long tableNativePtr = table.getNativePtr();
        final ThumbnailBeanColumnInfo columnInfo = (ThumbnailBeanColumnInfo) realm.ʾ.k(ThumbnailBean.class);
        long rowIndex = OsObject.u(realm.ʽ, table);
        cache.put(object, rowIndex);
        final String realmGet$url = ((ThumbnailBeanRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.widthIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$width(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.heightIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$height(), false);
        return rowIndex;
    }

    /**
     * Loop form of insertOrUpdate, with the same cache skip and one-time table lookup as
     * insertList.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        final Table table = realm.k(ThumbnailBean.class);
        final long tableNativePtr = table.getNativePtr();
        final ThumbnailBeanColumnInfo columnInfo = (ThumbnailBeanColumnInfo) realm.ʾ.k(ThumbnailBean.class);
        ThumbnailBean object = null;
        while (objects.hasNext()) {
            object = (ThumbnailBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().f() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                } else {
                    long rowIndex = OsObject.u(realm.ʽ, table);
                    cache.put(object, rowIndex);
                    final String realmGet$url = ((ThumbnailBeanRealmProxyInterface)object).realmGet$url();
                    if (realmGet$url != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.widthIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$width(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.heightIndex, rowIndex, ((ThumbnailBeanRealmProxyInterface)object).realmGet$height(), false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null input. A cached entry reached at a depth no
     * shallower than its recorded f is returned as is. Reached shallower, the same unmanaged
     * object is refilled and f is lowered to currentDepth. For example, cached at depth 2 and
     * reached at depth 1, it is refilled and f becomes 1; reached at depth 3, it is returned
     * unchanged.
     */
    public static ThumbnailBean createDetachedCopy(ThumbnailBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final ThumbnailBean unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.f) {
                return (ThumbnailBean) cachedObject.u;
            } else {
                unmanagedObject = (ThumbnailBean) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new ThumbnailBean();
            // A new entry records currentDepth with the fresh object before the object's fields
            // are filled.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ThumbnailBeanRealmProxyInterface) unmanagedObject).realmSet$url(((ThumbnailBeanRealmProxyInterface) realmObject).realmGet$url());
        ((ThumbnailBeanRealmProxyInterface) unmanagedObject).realmSet$width(((ThumbnailBeanRealmProxyInterface) realmObject).realmGet$width());
        ((ThumbnailBeanRealmProxyInterface) unmanagedObject).realmSet$height(((ThumbnailBeanRealmProxyInterface) realmObject).realmGet$height());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ThumbnailBean = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{width:");
        stringBuilder.append(realmGet$width());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{height:");
        stringBuilder.append(realmGet$height());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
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

        ThumbnailBeanRealmProxy aThumbnailBean = (ThumbnailBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aThumbnailBean.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aThumbnailBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.u().getIndex() != aThumbnailBean.proxyState.u().getIndex()) return false;

        return true;
    }

    /**
     * The class name prefixed with class_, the same name validateTable looks up.
     */
    public static String getTableName() {
        return "class_ThumbnailBean";
    }
}

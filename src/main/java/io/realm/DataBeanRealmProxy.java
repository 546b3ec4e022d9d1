/*
 * Backs a DataBean with a database row, so each field read or write goes to one of five columns:
 * uid, orderNo, url, thumbnail and dataLen. The nested column-index class and the proxyState field
 * are the shared state that the getters and setters use to find the row and the column. Static
 * helpers build the schema, check an existing table against the expected layout, create objects
 * from JSON objects or streams, copy plain objects in (copyOrUpdate then copy or update), write
 * rows directly by primary key, and make detached copies. Before a proxy is constructed, callers
 * must fill the context from BaseRealm.ʿ, and they call ʼ() on it in a finally block afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.DataBean;
import com.alsanix.skymonkey.doctor.bean.ThumbnailBean;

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

/**
 * Subclass of DataBean whose accessors go to a row held by proxyState instead of to the bean's own
 * fields; equals and hashCode compare the realm path, table name and row index, not field values.
 */
public class DataBeanRealmProxy extends DataBean
    implements RealmObjectProxy, DataBeanRealmProxyInterface {

    /**
     * Holds the column index of each of the five fields; copies made through f(boolean) carry the
     * same indices.
     */
    static final class DataBeanColumnInfo extends ColumnInfo {
        long uidIndex;
        long orderNoIndex;
        long urlIndex;
        long thumbnailIndex;
        long dataLenIndex;

        DataBeanColumnInfo(SharedRealm realm, Table table) {
            // The 5 passed here matches the five lookups below and the column count that
            // validateTable requires.
            super(5);
            // The lookup order here follows FIELD_NAMES and createRealmObjectSchema; a new field
            // has to be added in all three places and in the f copy method below.
            this.uidIndex = this.f(table, "uid", RealmFieldType.INTEGER);
            this.orderNoIndex = this.f(table, "orderNo", RealmFieldType.INTEGER);
            this.urlIndex = this.f(table, "url", RealmFieldType.STRING);
            this.thumbnailIndex = this.f(table, "thumbnail", RealmFieldType.OBJECT);
            this.dataLenIndex = this.f(table, "dataLen", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor: after the superclass copy, the two-argument f below moves all five
         * indices from src into this instance.
         */
        DataBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new DataBeanColumnInfo(this, mutable);
        }

        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DataBeanColumnInfo src = (DataBeanColumnInfo) rawSrc;
            final DataBeanColumnInfo dst = (DataBeanColumnInfo) rawDst;
            dst.uidIndex = src.uidIndex;
            dst.orderNoIndex = src.orderNoIndex;
            dst.urlIndex = src.urlIndex;
            dst.thumbnailIndex = src.thumbnailIndex;
            dst.dataLenIndex = src.dataLenIndex;
        }
    }

    /**
     * Set only in realm$injectObjectContext; each getter and setter uses its indices to choose the
     * column in the row.
     */
    private DataBeanColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs, and that method uses the null check to assign it
     * only once.
     */
    private ProxyState<DataBean> proxyState;
    /**
     * Wrapped as unmodifiable, so getFieldNames can hand out the same list without callers being
     * able to change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uid");
        fieldNames.add("orderNo");
        fieldNames.add("url");
        fieldNames.add("thumbnail");
        fieldNames.add("dataLen");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    DataBeanRealmProxy() {
        // Dereferences proxyState, so the field must already hold a value by the time this body
        // runs.
        proxyState.ʽ();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so the state set by the first call is never replaced.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that callers such as createOrUpdateUsingJsonObject and copyOrUpdate
        // fill through objectContext.f(...) just before they construct a proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (DataBeanColumnInfo) context.c();
        this.proxyState = new ProxyState<DataBean>(this);
        // The four values from the context are handed to proxyState one by one through its
        // overloaded f calls, in this order.
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$uid() {
        // Every accessor calls proxyState.f().ˈ() before it touches the row. The stored long is
        // narrowed to int, so a stored 4294967297 would read back as 1.
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.uidIndex);
    }

    @Override
    public void realmSet$uid(int value) {
        // When ʼ() is false, the method goes past this return and always ends by throwing.
        if (proxyState.ʼ()) {
            // Primary key values are ignored while the object is under construction.
            return;
        }
        // Outside the ʼ() branch nothing is written: uid keeps the value that was passed when the
        // row was created through realm.f(DataBean.class, uid, ...).
        proxyState.f().ˈ();
        throw new RealmException("Primary key field 'uid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$orderNo() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.orderNoIndex);
    }

    @Override
    public void realmSet$orderNo(int value) {
        // In the ʼ() branch nothing is written when c() is false; otherwise the value goes through
        // the table with the row's index and a true flag, not through the Row setter.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            row.getTable().f(columnInfo.orderNoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        // The int is widened to long for storage and the getter narrows it back, so any int value
        // survives the round trip unchanged.
        proxyState.u().setLong(columnInfo.orderNoIndex, (long)value);
    }

    @Override
    public String realmGet$url() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            // In the ʼ() branch, a null value uses the three-argument table f call and a non-null
            // value uses the four-argument one.
            if (value == null) {
                row.getTable().f(columnInfo.urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().f(columnInfo.urlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        // Outside that branch, null is written with setNull instead of being passed to setString.
        if (value == null) {
            proxyState.u().setNull(columnInfo.urlIndex);
            return;
        }
        proxyState.u().setString(columnInfo.urlIndex, (String)value);
    }

    @Override
    public ThumbnailBean realmGet$thumbnail() {
        proxyState.f().ˈ();
        // A null link returns null; otherwise the realm from proxyState.f() supplies a
        // ThumbnailBean for the linked row index, with false and an empty list as the last two
        // arguments.
        if (proxyState.u().isNullLink(columnInfo.thumbnailIndex)) {
            return null;
        }
        return proxyState.f().f(ThumbnailBean.class, proxyState.u().getLink(columnInfo.thumbnailIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$thumbnail(ThumbnailBean value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            // When the list from k() contains "thumbnail", the link is left untouched and the
            // value is ignored.
            if (proxyState.k().contains("thumbnail")) {
                return;
            }
            // A value that is not managed is first passed to the Realm's f, and the checks below
            // then run on the object that call returned.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.f()).f(value);
            }

            final Row row = proxyState.u();
            if (value == null) {
                row.nullifyLink(columnInfo.thumbnailIndex);
                return;
            }
            // After any conversion, the value must be valid and must come from the same realm
            // instance; the realm comparison is by reference, not equals.
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).realmGet$proxyState().f() != proxyState.f()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // The link stores the row index of the target object's own row.
            row.getTable().u(columnInfo.thumbnailIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().u().getIndex(), true);
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().nullifyLink(columnInfo.thumbnailIndex);
            return;
        }
        // Unlike the branch above, an unmanaged value is not converted here; it throws together
        // with invalid values.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Reference comparison of the two realms, as in the ʼ() branch; a ThumbnailBean from
        // another realm instance is rejected.
        if (((RealmObjectProxy) value).realmGet$proxyState().f() != proxyState.f()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link column stores the target's row index, so realmGet$thumbnail later reaches the
        // same row through getLink.
        proxyState.u().setLink(columnInfo.thumbnailIndex, ((RealmObjectProxy) value).realmGet$proxyState().u().getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$dataLen() {
        proxyState.f().ˈ();
        // Same long to int narrowing as the other integer getters.
        return (int) proxyState.u().getLong(columnInfo.dataLenIndex);
    }

    @Override
    public void realmSet$dataLen(int value) {
        // Same pattern as realmSet$orderNo: in the ʼ() branch it writes only when c() is true,
        // through the table with a true flag.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.u();
            row.getTable().f(columnInfo.dataLenIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.dataLenIndex, (long)value);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // A new DataBean schema is built only when k("DataBean") is false; otherwise the existing
        // one from f("DataBean") is returned unchanged.
        if (!realmSchema.k("DataBean")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("DataBean");
            realmObjectSchema.u("uid", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.u("orderNo", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("url", RealmFieldType.STRING, false, false, false);
            // The ThumbnailBean schema is created first when missing, because the thumbnail field
            // is added with the result of realmSchema.f("ThumbnailBean").
            if (!realmSchema.k("ThumbnailBean")) {
                ThumbnailBeanRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.u("thumbnail", RealmFieldType.OBJECT, realmSchema.f("ThumbnailBean"));
            realmObjectSchema.u("dataLen", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("DataBean");
    }

    public static DataBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The checks run in a fixed order and the first mismatch throws, mostly as
        // RealmMigrationNeededException carrying the value of sharedRealm.ʿ().
        if (!sharedRealm.f("class_DataBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'DataBean' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_DataBean");
        final long columnCount = table.ʼ();
        // Fewer than 5 columns always fails. More than 5 only logs when allowExtraColumns is true:
        // 6 columns with the flag set logs "expected 5 but was 6" and the checks continue, while
        // without the flag it throws.
        if (columnCount != 5) {
            if (columnCount < 5) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 5 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 5 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 5 but was " + columnCount);
            }
        }
        // The map covers every column, including extra ones, so the name lookups below do not
        // depend on column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Built before the checks, because the primary key and nullability checks below address
        // columns by its indices.
        final DataBeanColumnInfo columnInfo = new DataBeanColumnInfo(sharedRealm, table);

        if (!table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'uid' in existing Realm file. @PrimaryKey was added.");
        }
        // The column index returned by table.ʾ() must be uid's index; otherwise the message names
        // the column found at that index.
        if (table.ʾ() != columnInfo.uidIndex) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field uid");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'uid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("uid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'uid' in existing Realm file.");
        }
        // This case throws IllegalStateException rather than the migration exception, when
        // table.u(uidIndex) is true and ˑ(uidIndex) returns something other than -1.
        if (table.u(columnInfo.uidIndex) && table.ˑ(columnInfo.uidIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'uid'. Either maintain the same type for primary key field 'uid', or remove the object with null value before migration.");
        }
        if (!table.ˏ(table.f("uid"))) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'uid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("orderNo")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'orderNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'orderNo' in existing Realm file.");
        }
        // orderNo and dataLen fail when table.u(...) is true for their column, while url below
        // fails when it is false: the int fields take one state and the String field the other.
        if (table.u(columnInfo.orderNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'orderNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'orderNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        // The test here is the reverse of the one on the integer columns.
        if (!table.u(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("thumbnail")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'thumbnail' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumbnail") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'ThumbnailBean' for field 'thumbnail'");
        }
        // The linked ThumbnailBean table must exist, and the table returned by
        // table.ʿ(thumbnailIndex) must match it through f; the message names both tables through
        // ˊ().
        if (!sharedRealm.f("class_ThumbnailBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing class 'class_ThumbnailBean' for field 'thumbnail'");
        }
        Table thumbnailTable = sharedRealm.u("class_ThumbnailBean");
        if (!table.ʿ(columnInfo.thumbnailIndex).f(thumbnailTable)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid RealmObject for field 'thumbnail': '" + table.ʿ(columnInfo.thumbnailIndex).ˊ() + "' expected - was '" + thumbnailTable.ˊ() + "'");
        }
        if (!columnTypes.containsKey("dataLen")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'dataLen' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dataLen") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'dataLen' in existing Realm file.");
        }
        if (table.u(columnInfo.dataLenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'dataLen' does support null values in the existing Realm file. Use corresponding boxed type for field 'dataLen' or migrate using RealmObjectSchema.setNullable().");
        }
        // Once every check has passed, the returned info holds the indices resolved from this
        // table.
        return columnInfo;
    }

    /**
     * The same "class_" table name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_DataBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static DataBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Room for one entry: "thumbnail" is the only name ever added.
        final List<String> excludeFields = new ArrayList<String>(1);
        DataBeanRealmProxy obj = null;
        // In update mode, the row is searched by uid on the primary key column, and -1 means no
        // match; a null uid skips the search.
        if (update) {
            Table table = realm.k(DataBean.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = -1L;
            if (!json.isNull("uid")) {
                rowIndex = table.ˋ(pkColumnIndex, json.getLong("uid"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
                try {
                    // The context is filled before the proxy is constructed, because
                    // realm$injectObjectContext reads it; the finally block calls ʼ() on it even
                    // if construction throws.
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(DataBean.class), false, Collections.<String> emptyList());
                    obj = new DataBeanRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        // A new row is created when no existing row was bound, both with update false and when the
        // search found nothing. For example, {"uid":7} with update true and no row 7 creates row
        // 7, while JSON without a uid key throws.
        if (obj == null) {
            if (json.has("thumbnail")) {
                excludeFields.add("thumbnail");
            }
            if (json.has("uid")) {
                if (json.isNull("uid")) {
                    obj = (DataBeanRealmProxy) realm.f(DataBean.class, null, true, excludeFields);
                } else {
                    obj = (DataBeanRealmProxy) realm.f(DataBean.class, json.getInt("uid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uid'.");
            }
        }
        // A field is written only when its key is present, so absent keys keep the existing values
        // of an updated row. Null is rejected for orderNo and dataLen and accepted for url and
        // thumbnail.
        if (json.has("orderNo")) {
            if (json.isNull("orderNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'orderNo' to null.");
            } else {
                ((DataBeanRealmProxyInterface) obj).realmSet$orderNo((int) json.getInt("orderNo"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((DataBeanRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((DataBeanRealmProxyInterface) obj).realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("thumbnail")) {
            if (json.isNull("thumbnail")) {
                ((DataBeanRealmProxyInterface) obj).realmSet$thumbnail(null);
            } else {
                // The nested object is created or updated by ThumbnailBeanRealmProxy with the same
                // update flag and then linked.
                ThumbnailBean thumbnailObj = ThumbnailBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("thumbnail"), update);
                ((DataBeanRealmProxyInterface) obj).realmSet$thumbnail(thumbnailObj);
            }
        }
        if (json.has("dataLen")) {
            if (json.isNull("dataLen")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dataLen' to null.");
            } else {
                ((DataBeanRealmProxyInterface) obj).realmSet$dataLen((int) json.getInt("dataLen"));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DataBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Fills a plain DataBean while reading and hands it to realm.f(obj) only once the object
        // has been read to its end.
        final DataBean obj = new DataBean();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uid")) {
                // skipValue consumes the null token before the throw, so the reader is left after
                // that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uid' to null.");
                } else {
                    ((DataBeanRealmProxyInterface) obj).realmSet$uid((int) reader.nextInt());
                }
                // Set only after a non-null uid was read, because the null case has already
                // thrown.
                jsonHasPrimaryKey = true;
            } else if (name.equals("orderNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'orderNo' to null.");
                } else {
                    ((DataBeanRealmProxyInterface) obj).realmSet$orderNo((int) reader.nextInt());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DataBeanRealmProxyInterface) obj).realmSet$url(null);
                } else {
                    ((DataBeanRealmProxyInterface) obj).realmSet$url((String) reader.nextString());
                }
            } else if (name.equals("thumbnail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DataBeanRealmProxyInterface) obj).realmSet$thumbnail(null);
                } else {
                    // The nested object is read from the same reader, so the loop goes on with the
                    // name that follows it.
                    ThumbnailBean thumbnailObj = ThumbnailBeanRealmProxy.createUsingJsonStream(realm, reader);
                    ((DataBeanRealmProxyInterface) obj).realmSet$thumbnail(thumbnailObj);
                }
            } else if (name.equals("dataLen")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dataLen' to null.");
                } else {
                    ((DataBeanRealmProxyInterface) obj).realmSet$dataLen((int) reader.nextInt());
                }
            } else {
                // Names outside the five fields are skipped with their values.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The missing-key check runs only after the whole object has been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uid'.");
        }
        return realm.f(obj);
    }

    public static DataBean copyOrUpdate(Realm realm, DataBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Throws when the object belongs to a realm whose ʻ value differs from this realm's.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ʻ != realm.ʻ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm with the same ˎ() value is returned as it is,
        // without a copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        // The cache is keyed by the source object, so a source met twice in one copy operation
        // maps to the same managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DataBean) cachedRealmObject;
        }

        DataBean realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.k(DataBean.class);
            long pkColumnIndex = table.ʾ();
            // A row with the same uid switches to update; -1 drops to copy. The bound proxy is
            // cached before update runs, so nested lookups of the same source find it.
            long rowIndex = table.ˋ(pkColumnIndex, ((DataBeanRealmProxyInterface) object).realmGet$uid());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(DataBean.class), false, Collections.<String>emptyList());
                    realmObject = new DataBeanRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.ʼ();
                }
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Cache hits return early, so a source already copied in this operation is not copied twice.
     */
    public static DataBean copy(Realm realm, DataBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DataBean) cachedRealmObject;
        }

        // The row is created with the source's uid, then cached before the other fields are
        // copied.
        DataBean realmObject = realm.f(DataBean.class, ((DataBeanRealmProxyInterface) newObject).realmGet$uid(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((DataBeanRealmProxyInterface) realmObject).realmSet$orderNo(((DataBeanRealmProxyInterface) newObject).realmGet$orderNo());
        ((DataBeanRealmProxyInterface) realmObject).realmSet$url(((DataBeanRealmProxyInterface) newObject).realmGet$url());

        // The thumbnail reuses a cached managed copy when there is one; otherwise copyOrUpdate
        // runs with the caller's update flag. A null thumbnail clears the link.
        ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) newObject).realmGet$thumbnail();
        if (thumbnailObj != null) {
            ThumbnailBean cachethumbnail = (ThumbnailBean) cache.get(thumbnailObj);
            if (cachethumbnail != null) {
                ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(cachethumbnail);
            } else {
                ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(ThumbnailBeanRealmProxy.copyOrUpdate(realm, thumbnailObj, update, cache));
            }
        } else {
            ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(null);
        }
        ((DataBeanRealmProxyInterface) realmObject).realmSet$dataLen(((DataBeanRealmProxyInterface) newObject).realmGet$dataLen());
        return realmObject;
    }

    public static long insert(Realm realm, DataBean object, Map<RealmModel, Long> cache) {
        // An object already in this realm is not written; its existing row index is returned
        // instead.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DataBean.class);
        long tableNativePtr = table.getNativePtr();
        DataBeanColumnInfo columnInfo = (DataBeanColumnInfo) realm.ʾ.k(DataBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        // Boxed from the int getter, so primaryKeyValue is never null here and the
        // nativeFindFirstInt search always runs.
        Integer primaryKeyValue = ((DataBeanRealmProxyInterface) object).realmGet$uid();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DataBeanRealmProxyInterface) object).realmGet$uid());
        }
        // With no matching row, OsObject.u creates one for the uid; when a row exists,
        // Table.f(primaryKeyValue) is called instead, which the insertOrUpdate variants skip.
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((DataBeanRealmProxyInterface) object).realmGet$uid());
        } else {
            Table.f(primaryKeyValue);
        }
        // Maps the source object to its row, so later items and nested inserts reuse that row
        // index.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.orderNoIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$orderNo(), false);
        String realmGet$url = ((DataBeanRealmProxyInterface)object).realmGet$url();
        // A null url is simply not written here, whereas insertOrUpdate writes null explicitly; a
        // null thumbnail is likewise skipped here.
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        }

        ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) object).realmGet$thumbnail();
        if (thumbnailObj != null) {
            Long cacheFirstthumbnail = cache.get(thumbnailObj);
            if (cacheFirstthumbnail == null) {
                // A thumbnail not yet in the cache is inserted first, to get the row index the
                // link needs.
                cacheFirstthumbnail = ThumbnailBeanRealmProxy.insert(realm, thumbnailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.thumbnailIndex, rowIndex, cacheFirstthumbnail, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dataLenIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$dataLen(), false);
        return rowIndex;
    }

    /**
     * The table, native pointer and column info are looked up once for the whole iterator; objects
     * already in the cache are skipped, so an object that appears twice is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DataBean.class);
        long tableNativePtr = table.getNativePtr();
        DataBeanColumnInfo columnInfo = (DataBeanColumnInfo) realm.ʾ.k(DataBean.class);
        long pkColumnIndex = table.ʾ();
        DataBean object = null;
        while (objects.hasNext()) {
            object = (DataBean) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((DataBeanRealmProxyInterface) object).realmGet$uid();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DataBeanRealmProxyInterface) object).realmGet$uid());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, ((DataBeanRealmProxyInterface) object).realmGet$uid());
                } else {
                    Table.f(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.orderNoIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$orderNo(), false);
                String realmGet$url = ((DataBeanRealmProxyInterface)object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                }

                ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) object).realmGet$thumbnail();
                if (thumbnailObj != null) {
                    Long cacheFirstthumbnail = cache.get(thumbnailObj);
                    if (cacheFirstthumbnail == null) {
                        cacheFirstthumbnail = ThumbnailBeanRealmProxy.insert(realm, thumbnailObj, cache);
                    }
                    // This variant sets the link through table.u with the same arguments that the
                    // single-object insert passes to nativeSetLink.
                    table.u(columnInfo.thumbnailIndex, rowIndex, cacheFirstthumbnail, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.dataLenIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$dataLen(), false);
            }
        }
    }

    public static long insertOrUpdate(Realm realm, DataBean object, Map<RealmModel, Long> cache) {
        // Same early return as insert for objects already managed by this realm.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DataBean.class);
        long tableNativePtr = table.getNativePtr();
        DataBeanColumnInfo columnInfo = (DataBeanColumnInfo) realm.ʾ.k(DataBean.class);
        long pkColumnIndex = table.ʾ();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((DataBeanRealmProxyInterface) object).realmGet$uid();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DataBeanRealmProxyInterface) object).realmGet$uid());
        }
        // A matching row is reused and overwritten, with no Table.f call as in insert.
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, ((DataBeanRealmProxyInterface) object).realmGet$uid());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.orderNoIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$orderNo(), false);
        String realmGet$url = ((DataBeanRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            // Null values are written explicitly, so an update clears an old url instead of
            // keeping it.
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }

        ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) object).realmGet$thumbnail();
        if (thumbnailObj != null) {
            Long cacheFirstthumbnail = cache.get(thumbnailObj);
            if (cacheFirstthumbnail == null) {
                cacheFirstthumbnail = ThumbnailBeanRealmProxy.insertOrUpdate(realm, thumbnailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.thumbnailIndex, rowIndex, cacheFirstthumbnail, false);
        } else {
            // A null thumbnail removes any existing link from the reused row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.thumbnailIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dataLenIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$dataLen(), false);
        return rowIndex;
    }

    /**
     * Same loop and cache rules as the bulk insert, with the overwrite rules of the single-object
     * insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DataBean.class);
        long tableNativePtr = table.getNativePtr();
        DataBeanColumnInfo columnInfo = (DataBeanColumnInfo) realm.ʾ.k(DataBean.class);
        long pkColumnIndex = table.ʾ();
        DataBean object = null;
        while (objects.hasNext()) {
            object = (DataBean) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((DataBeanRealmProxyInterface) object).realmGet$uid();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DataBeanRealmProxyInterface) object).realmGet$uid());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, ((DataBeanRealmProxyInterface) object).realmGet$uid());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.orderNoIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$orderNo(), false);
                String realmGet$url = ((DataBeanRealmProxyInterface)object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
                }

                ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) object).realmGet$thumbnail();
                if (thumbnailObj != null) {
                    Long cacheFirstthumbnail = cache.get(thumbnailObj);
                    if (cacheFirstthumbnail == null) {
                        cacheFirstthumbnail = ThumbnailBeanRealmProxy.insertOrUpdate(realm, thumbnailObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.thumbnailIndex, rowIndex, cacheFirstthumbnail, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.thumbnailIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.dataLenIndex, rowIndex, ((DataBeanRealmProxyInterface)object).realmGet$dataLen(), false);
            }
        }
    }

    public static DataBean createDetachedCopy(DataBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past maxDepth: with maxDepth 0, the DataBean is copied at depth 0 and its
        // thumbnail, requested at depth 1, comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DataBean unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.f) {
                return (DataBean) cachedObject.u;
            } else {
                // The cached copy is refilled at the smaller depth, and that depth is recorded: a
                // copy cached at depth 2 and met again at depth 1 gets its fields set again and
                // its thumbnail one more level deep.
                unmanagedObject = (DataBean) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new DataBean();
            // Put the DetachedRealmObjectProxy to the cache.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((DataBeanRealmProxyInterface) unmanagedObject).realmSet$uid(((DataBeanRealmProxyInterface) realmObject).realmGet$uid());
        ((DataBeanRealmProxyInterface) unmanagedObject).realmSet$orderNo(((DataBeanRealmProxyInterface) realmObject).realmGet$orderNo());
        ((DataBeanRealmProxyInterface) unmanagedObject).realmSet$url(((DataBeanRealmProxyInterface) realmObject).realmGet$url());

        // Deep copy of thumbnail
        ((DataBeanRealmProxyInterface) unmanagedObject).realmSet$thumbnail(ThumbnailBeanRealmProxy.createDetachedCopy(((DataBeanRealmProxyInterface) realmObject).realmGet$thumbnail(), currentDepth + 1, maxDepth, cache));
        ((DataBeanRealmProxyInterface) unmanagedObject).realmSet$dataLen(((DataBeanRealmProxyInterface) realmObject).realmGet$dataLen());
        // uid is copied too, through realmSet$uid on the plain DataBean.
        return unmanagedObject;
    }

    /**
     * Copies every field except uid, since realmObject was found by that uid; the thumbnail goes
     * through copyOrUpdate with update always true.
     */
    static DataBean update(Realm realm, DataBean realmObject, DataBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DataBeanRealmProxyInterface) realmObject).realmSet$orderNo(((DataBeanRealmProxyInterface) newObject).realmGet$orderNo());
        ((DataBeanRealmProxyInterface) realmObject).realmSet$url(((DataBeanRealmProxyInterface) newObject).realmGet$url());
        ThumbnailBean thumbnailObj = ((DataBeanRealmProxyInterface) newObject).realmGet$thumbnail();
        if (thumbnailObj != null) {
            ThumbnailBean cachethumbnail = (ThumbnailBean) cache.get(thumbnailObj);
            if (cachethumbnail != null) {
                ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(cachethumbnail);
            } else {
                ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(ThumbnailBeanRealmProxy.copyOrUpdate(realm, thumbnailObj, true, cache));
            }
        } else {
            ((DataBeanRealmProxyInterface) realmObject).realmSet$thumbnail(null);
        }
        ((DataBeanRealmProxyInterface) realmObject).realmSet$dataLen(((DataBeanRealmProxyInterface) newObject).realmGet$dataLen());
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, the realm path from ˎ(), the table name and the
        // row index, so equal proxies hash alike.
        String realmName = proxyState.f().ˎ();
        String tableName = proxyState.u().getTable().ˊ();
        long rowIndex = proxyState.u().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The row index is folded by XOR of its high and low 32 bits; an index of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a plain DataBean never equals a proxy, even with the same
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        DataBeanRealmProxy aDataBean = (DataBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aDataBean.proxyState.f().ˎ();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aDataBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After the realm paths and table names match, the row index decides.
        if (proxyState.u().getIndex() != aDataBean.proxyState.u().getIndex()) return false;

        return true;
    }

}

package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.QueryReturnVisitBaseInfoResBean;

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

public class QueryReturnVisitBaseInfoResBeanRealmProxy extends QueryReturnVisitBaseInfoResBean
    implements RealmObjectProxy, QueryReturnVisitBaseInfoResBeanRealmProxyInterface {

    /**
     * Caches, per field, the column index that the table assigns to it, so accessors and the bulk
     * insert methods address cells by number instead of looking up names on every call. The count
     * passed to super and the twelve index fields must stay in step with FIELD_NAMES,
     * createRealmObjectSchema and validateTable. Adding a field means touching all of those plus
     * both copy paths in this class.
     */
    static final class QueryReturnVisitBaseInfoResBeanColumnInfo extends ColumnInfo {
        /**
         * One long per persisted field, each holding the column index returned by addColumnDetails
         * for the field of the same name. The accessors, the insert methods and the nullability
         * checks in validateTable all read these values.
         */
        long imRoomIdIndex;
        long serviceNoIndex;
        long serviceStatusIndex;
        long doctorCodeIndex;
        long doctorNameIndex;
        long userCodeIndex;
        long userNameIndex;
        long restrictedTypeIndex;
        long serviceTypeIndex;
        long quantityIndex;
        long surplusQuantityIndex;
        long durationIndex;

        /**
         * Resolves every index by column name against the given table, so the physical order of
         * columns in the stored file does not matter; only the name and the RealmFieldType given
         * here must match. The SharedRealm argument is not used in this body.
         */
        QueryReturnVisitBaseInfoResBeanColumnInfo(SharedRealm realm, Table table) {
            // Twelve matches the number of addColumnDetails calls below and the column count that
            // validateTable expects; change them together.
            super(12);
            // The type given for each column must match the one declared in
            // createRealmObjectSchema and tested in validateTable: STRING for the key and the five
            // name and code fields, INTEGER for the six int fields.
            this.imRoomIdIndex = addColumnDetails(table, "imRoomId", RealmFieldType.STRING);
            this.serviceNoIndex = addColumnDetails(table, "serviceNo", RealmFieldType.STRING);
            this.serviceStatusIndex = addColumnDetails(table, "serviceStatus", RealmFieldType.INTEGER);
            this.doctorCodeIndex = addColumnDetails(table, "doctorCode", RealmFieldType.STRING);
            this.doctorNameIndex = addColumnDetails(table, "doctorName", RealmFieldType.STRING);
            this.userCodeIndex = addColumnDetails(table, "userCode", RealmFieldType.STRING);
            this.userNameIndex = addColumnDetails(table, "userName", RealmFieldType.STRING);
            this.restrictedTypeIndex = addColumnDetails(table, "restrictedType", RealmFieldType.INTEGER);
            this.serviceTypeIndex = addColumnDetails(table, "serviceType", RealmFieldType.INTEGER);
            this.quantityIndex = addColumnDetails(table, "quantity", RealmFieldType.INTEGER);
            this.surplusQuantityIndex = addColumnDetails(table, "surplusQuantity", RealmFieldType.INTEGER);
            this.durationIndex = addColumnDetails(table, "duration", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor used by copy(boolean). The mutable flag is handed to the base class
         * first, then copy(src, this) transfers all twelve indices, so the new instance starts
         * with exactly the indices of src.
         */
        QueryReturnVisitBaseInfoResBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh instance holding the same indices. The mutable flag is only forwarded,
         * so what it allows is decided in ColumnInfo.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new QueryReturnVisitBaseInfoResBeanColumnInfo(this, mutable);
        }

        /**
         * Field-by-field transfer of the indices from one instance to another. Both arguments are
         * cast to this subclass, so passing the ColumnInfo of another model class fails with
         * ClassCastException before anything is copied.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final QueryReturnVisitBaseInfoResBeanColumnInfo src = (QueryReturnVisitBaseInfoResBeanColumnInfo) rawSrc;
            final QueryReturnVisitBaseInfoResBeanColumnInfo dst = (QueryReturnVisitBaseInfoResBeanColumnInfo) rawDst;
            // Each assignment pairs the same field on both sides; one left out here would leave
            // that index at its default of 0 in a copy made through copy(boolean).
            dst.imRoomIdIndex = src.imRoomIdIndex;
            dst.serviceNoIndex = src.serviceNoIndex;
            dst.serviceStatusIndex = src.serviceStatusIndex;
            dst.doctorCodeIndex = src.doctorCodeIndex;
            dst.doctorNameIndex = src.doctorNameIndex;
            dst.userCodeIndex = src.userCodeIndex;
            dst.userNameIndex = src.userNameIndex;
            dst.restrictedTypeIndex = src.restrictedTypeIndex;
            dst.serviceTypeIndex = src.serviceTypeIndex;
            dst.quantityIndex = src.quantityIndex;
            dst.surplusQuantityIndex = src.surplusQuantityIndex;
            dst.durationIndex = src.durationIndex;
        }
    }

    /**
     * Field names in the same order as the ColumnInfo indices and the schema definitions;
     * getFieldNames hands out this one list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("imRoomId");
        fieldNames.add("serviceNo");
        fieldNames.add("serviceStatus");
        fieldNames.add("doctorCode");
        fieldNames.add("doctorName");
        fieldNames.add("userCode");
        fieldNames.add("userName");
        fieldNames.add("restrictedType");
        fieldNames.add("serviceType");
        fieldNames.add("quantity");
        fieldNames.add("surplusQuantity");
        fieldNames.add("duration");
        // Wrapped as unmodifiable because the same instance is returned to every caller of
        // getFieldNames; an add or remove there throws UnsupportedOperationException instead of
        // changing the list for all callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for the row this proxy is bound to. It stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo;
    /**
     * Binding between this object and its row. It is also null until realm$injectObjectContext
     * runs; the accessors, realmGet$proxyState, hashCode and equals all go through it.
     */
    private ProxyState<QueryReturnVisitBaseInfoResBean> proxyState;

    /**
     * Package-private. In this class, instances are created only by createOrUpdateUsingJsonObject
     * and copyOrUpdate, right after they fill the object context and before they reset it.
     */
    QueryReturnVisitBaseInfoResBeanRealmProxy() {
        proxyState.ʽ();
    }

    /**
     * Binds the proxy to the values left in the object context by the code that constructed it.
     * The cast of context.c() to this ColumnInfo subclass requires that the context was filled
     * with this model's column info, which is what the callers here pass as
     * realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class).
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes the call idempotent: once proxyState exists, a later call cannot rebind the object
        // to whatever the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        // Must run before the calling method's finally block resets the context; after the reset,
        // this read would pick up whatever the context then holds instead of the row chosen for
        // this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        this.columnInfo = (QueryReturnVisitBaseInfoResBeanColumnInfo) context.c();
        // A new ProxyState wraps this object, and the four calls that follow copy the remaining
        // context values into it one by one; columnInfo was read from the same context just above.
        this.proxyState = new ProxyState<QueryReturnVisitBaseInfoResBean>(this);
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$imRoomId() {
        // Every getter calls proxyState.f().ˈ() before reading, and the row access below runs only
        // if that call returns normally.
        proxyState.f().ˈ();
        // Reads the string cell at the cached key column; the cast is redundant for String.
        // toString, copy and createDetachedCopy all obtain the key through this getter.
        return (java.lang.String) proxyState.u().getString(columnInfo.imRoomIdIndex);
    }

    /**
     * The key cannot be rewritten through a proxy. When proxyState.ʼ() is true the call returns
     * without storing anything, and otherwise it throws RealmException. For this reason copy
     * passes the key when the object is created and update never sets it.
     */
    @Override
    public void realmSet$imRoomId(String value) {
        if (proxyState.ʼ()) {
            // Primary Key cannot be changed after object was created.
            return;
        } else {
            // ˈ() runs before the throw, so any exception it raises takes precedence over the
            // RealmException below.
            proxyState.f().ˈ();
            throw new RealmException("Primary key field 'imRoomId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serviceNo() {
        proxyState.f().ˈ();
        // Same read as the key getter but against serviceNoIndex; swapping two index names in any
        // accessor would silently return another column's text.
        return (java.lang.String) proxyState.u().getString(columnInfo.serviceNoIndex);
    }

    @Override
    public void realmSet$serviceNo(String value) {
        // The string setters share one two-way pattern. With proxyState.ʼ() true, the value goes
        // through row.getTable().f with the row's index and a trailing true, and it is dropped
        // when proxyState.c() is false. Otherwise, after proxyState.f().ˈ(), it is written
        // directly on the Row.
        if (proxyState.ʼ()) {
            // Returning here discards the value without any error; the caller cannot tell from the
            // call that nothing was stored.
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            // Null and non-null take different Table.f overloads; the null one has no value
            // argument, so null is never passed to the value overload.
            if (value == null) {
                row.getTable().f(columnInfo.serviceNoIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.serviceNoIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().ˈ();
            if (value == null) {
                // Direct path: setNull clears the cell and setString stores the text, both at the
                // same column index the getter reads.
                proxyState.u().setNull(columnInfo.serviceNoIndex);
            } else {
                proxyState.u().setString(columnInfo.serviceNoIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$serviceStatus() {
        proxyState.f().ˈ();
        // The column holds a long and is narrowed to int here, so a stored value outside the int
        // range loses its high bits; for example 4294967297 reads back as 1.
        return (int) proxyState.u().getLong(columnInfo.serviceStatusIndex);
    }

    @Override
    public void realmSet$serviceStatus(int value) {
        // Int setters have no null case. The int is widened to long on both paths, so any int
        // written here reads back unchanged through the getter.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            // The int value selects the Table.f overload that takes a number; the same index and
            // row index are passed as in the string setters.
            row.getTable().f(columnInfo.serviceStatusIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            // setLong takes the widened value, so negative ints such as -1 are stored as the long
            // -1, not as a large positive number.
            proxyState.u().setLong(columnInfo.serviceStatusIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$doctorCode() {
        proxyState.f().ˈ();
        // doctorCode is read like the other nullable strings; a cell written through setNull comes
        // back as null here.
        return (java.lang.String) proxyState.u().getString(columnInfo.doctorCodeIndex);
    }

    @Override
    public void realmSet$doctorCode(String value) {
        // Same two-way write as realmSet$serviceNo, aimed at doctorCodeIndex; it shares the rule
        // that a false proxyState.c() discards the value.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.doctorCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.doctorCodeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().ˈ();
            if (value == null) {
                proxyState.u().setNull(columnInfo.doctorCodeIndex);
            } else {
                proxyState.u().setString(columnInfo.doctorCodeIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$doctorName() {
        proxyState.f().ˈ();
        // Reads doctorNameIndex; since this getter also calls ˈ() first, toString and the copy
        // methods are subject to the same precondition as any direct read.
        return (java.lang.String) proxyState.u().getString(columnInfo.doctorNameIndex);
    }

    @Override
    public void realmSet$doctorName(String value) {
        // Pattern of realmSet$serviceNo applied to doctorNameIndex; null and non-null again take
        // different Table.f overloads.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.doctorNameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.doctorNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().ˈ();
            if (value == null) {
                proxyState.u().setNull(columnInfo.doctorNameIndex);
            } else {
                proxyState.u().setString(columnInfo.doctorNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userCode() {
        proxyState.f().ˈ();
        // Reads userCodeIndex, one of the five string columns that validateTable requires to pass
        // table.u.
        return (java.lang.String) proxyState.u().getString(columnInfo.userCodeIndex);
    }

    @Override
    public void realmSet$userCode(String value) {
        // Same two-way write as the other string setters, applied to userCodeIndex.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.userCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.userCodeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().ˈ();
            if (value == null) {
                proxyState.u().setNull(columnInfo.userCodeIndex);
            } else {
                proxyState.u().setString(columnInfo.userCodeIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.f().ˈ();
        // Reads userNameIndex; like the other string getters, a null cell is returned as null
        // rather than an empty string.
        return (java.lang.String) proxyState.u().getString(columnInfo.userNameIndex);
    }

    @Override
    public void realmSet$userName(String value) {
        // Same two-way write, applied to userNameIndex; the last of the five nullable string
        // setters.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.userNameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.userNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().ˈ();
            if (value == null) {
                proxyState.u().setNull(columnInfo.userNameIndex);
            } else {
                proxyState.u().setString(columnInfo.userNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$restrictedType() {
        proxyState.f().ˈ();
        // Narrowing read like realmGet$serviceStatus; restrictedType is stored in a long column,
        // and validateTable rejects the file if that column passes table.u.
        return (int) proxyState.u().getLong(columnInfo.restrictedTypeIndex);
    }

    @Override
    public void realmSet$restrictedType(int value) {
        // Int setter pattern repeated for restrictedTypeIndex: dropped when proxyState.c() is
        // false on the first branch, otherwise written as a long.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.restrictedTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.restrictedTypeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$serviceType() {
        proxyState.f().ˈ();
        // Reads serviceTypeIndex with the same long-to-int narrowing as the other int getters.
        return (int) proxyState.u().getLong(columnInfo.serviceTypeIndex);
    }

    @Override
    public void realmSet$serviceType(int value) {
        // Int setter pattern for serviceTypeIndex.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.serviceTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.serviceTypeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$quantity() {
        proxyState.f().ˈ();
        // Reads quantityIndex; since the value is a primitive, an unset cell shows up as a number,
        // not null.
        return (int) proxyState.u().getLong(columnInfo.quantityIndex);
    }

    @Override
    public void realmSet$quantity(int value) {
        // Int setter pattern for quantityIndex.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.quantityIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.quantityIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$surplusQuantity() {
        proxyState.f().ˈ();
        // Reads surplusQuantityIndex with the usual narrowing; no relation to quantity is checked
        // anywhere in this class.
        return (int) proxyState.u().getLong(columnInfo.surplusQuantityIndex);
    }

    @Override
    public void realmSet$surplusQuantity(int value) {
        // Int setter pattern for surplusQuantityIndex.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.surplusQuantityIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.surplusQuantityIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$duration() {
        proxyState.f().ˈ();
        // Reads durationIndex; duration is the last column in every ordered list in this class.
        return (int) proxyState.u().getLong(columnInfo.durationIndex);
    }

    @Override
    public void realmSet$duration(int value) {
        // Int setter pattern for durationIndex, the last of the eleven non-key setters.
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.durationIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().ˈ();
            proxyState.u().setLong(columnInfo.durationIndex, value);
        }
    }

    /**
     * Returns the schema entry for this model, adding its twelve field definitions first when the
     * entry has not been created yet.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // The definitions are added only on the branch where realmSchema.k(...) is false. When it
        // is true, the method returns realmSchema.f(...) for the same name and adds nothing, so
        // the field list below is not re-applied.
        if (!realmSchema.k("QueryReturnVisitBaseInfoResBean")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("QueryReturnVisitBaseInfoResBean");
            // The three booleans follow the kinds of field: only imRoomId passes true in the first
            // two positions, and only the six int fields pass true in the last. A new field should
            // copy the pattern of its kind.
            realmObjectSchema.u("imRoomId", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.u("serviceNo", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("serviceStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("doctorCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("doctorName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("userCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("userName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("restrictedType", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("serviceType", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("quantity", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("surplusQuantity", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("duration", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        return realmSchema.f("QueryReturnVisitBaseInfoResBean");
    }

    /**
     * Checks that the stored table matches this class and returns the ColumnInfo the accessors
     * will use. It stops at the first mismatch with a RealmMigrationNeededException carrying
     * sharedRealm.ʿ(), so the order of the checks decides which problem is reported: table
     * present, column count, key column, then each field for presence, type and nullability.
     */
    public static QueryReturnVisitBaseInfoResBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The name tested here is the same literal that getTableName returns; renaming one without
        // the other makes this check fail.
        if (!sharedRealm.f("class_QueryReturnVisitBaseInfoResBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'QueryReturnVisitBaseInfoResBean' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.u("class_QueryReturnVisitBaseInfoResBean");
        final long columnCount = table.ʼ();
        // Fewer than twelve columns is always fatal. More are accepted only with
        // allowExtraColumns, and then only logged. For example, 13 columns with allowExtraColumns
        // true passes this step, 13 with it false throws, and 11 throws either way.
        if (columnCount != 12) {
            if (columnCount < 12) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 12 but was " + columnCount);
            }
            // Extra columns pass through unchecked; the tests below only look up the twelve known
            // names.
            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 12 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 12 but was " + columnCount);
            }
        }
        // Maps every column name in the file to its type, extra columns included, so each later
        // presence and type test is a lookup by name that does not depend on column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }
        // Indices are resolved here, before the per-field checks, because the key and nullability
        // tests below take a column index rather than a name.
        final QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo = new QueryReturnVisitBaseInfoResBeanColumnInfo(sharedRealm, table);

        // The key checks come before any field check: a table for which table.ʿ() is false is
        // rejected, and so is one where table.ʾ() points at a column other than imRoomId.
        if (!table.ʿ()) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'imRoomId' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.ʾ() != columnInfo.imRoomIdIndex) {
            // The message names the column currently at table.ʾ() by passing it through table.ʻ,
            // the same call that supplied the names for columnTypes.
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field imRoomId");
        }
        if (!columnTypes.containsKey("imRoomId")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'imRoomId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imRoomId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'imRoomId' in existing Realm file.");
        }
        // For imRoomId, table.u must be true. The same holds for the five other string columns,
        // while the six int columns must fail table.u; the two senses are easy to mix up when a
        // field is added.
        if (!table.u(columnInfo.imRoomIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "@PrimaryKey field 'imRoomId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The column is looked up again by name with table.f before table.ˏ is asked about it;
        // only imRoomId gets this extra check.
        if (!table.ˏ(table.f("imRoomId"))) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'imRoomId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // From here the eleven non-key fields are checked in column order, each as presence, then
        // type, then nullability; a missing field is reported before a wrong type.
        if (!columnTypes.containsKey("serviceNo")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'serviceNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'serviceNo' in existing Realm file.");
        }
        // A string column that fails table.u is rejected, which matches the setters' ability to
        // store null in serviceNo.
        if (!table.u(columnInfo.serviceNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'serviceNo' is required. Either set @Required to field 'serviceNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'serviceStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'serviceStatus' in existing Realm file.");
        }
        // Inverted test for int fields: the file is rejected when table.u is true for this column,
        // because the Java field is a primitive int.
        if (table.u(columnInfo.serviceStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'serviceStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'serviceStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("doctorCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'doctorCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("doctorCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'doctorCode' in existing Realm file.");
        }
        // doctorCode follows the string rule: present, STRING and passing table.u.
        if (!table.u(columnInfo.doctorCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'doctorCode' is required. Either set @Required to field 'doctorCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("doctorName")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'doctorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("doctorName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'doctorName' in existing Realm file.");
        }
        // doctorName follows the string rule as well.
        if (!table.u(columnInfo.doctorNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'doctorName' is required. Either set @Required to field 'doctorName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'userCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'userCode' in existing Realm file.");
        }
        // userCode follows the string rule.
        if (!table.u(columnInfo.userCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'userCode' is required. Either set @Required to field 'userCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userName")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'userName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'userName' in existing Realm file.");
        }
        // userName is the last string field checked.
        if (!table.u(columnInfo.userNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'userName' is required. Either set @Required to field 'userName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("restrictedType")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'restrictedType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("restrictedType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'restrictedType' in existing Realm file.");
        }
        // restrictedType follows the int rule: present, INTEGER and failing table.u.
        if (table.u(columnInfo.restrictedTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'restrictedType' does support null values in the existing Realm file. Use corresponding boxed type for field 'restrictedType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceType")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'serviceType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'serviceType' in existing Realm file.");
        }
        // serviceType follows the int rule.
        if (table.u(columnInfo.serviceTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'serviceType' does support null values in the existing Realm file. Use corresponding boxed type for field 'serviceType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("quantity")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'quantity' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quantity") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'quantity' in existing Realm file.");
        }
        // quantity follows the int rule.
        if (table.u(columnInfo.quantityIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'quantity' does support null values in the existing Realm file. Use corresponding boxed type for field 'quantity' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("surplusQuantity")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'surplusQuantity' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("surplusQuantity") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'surplusQuantity' in existing Realm file.");
        }
        // surplusQuantity follows the int rule.
        if (table.u(columnInfo.surplusQuantityIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'surplusQuantity' does support null values in the existing Realm file. Use corresponding boxed type for field 'surplusQuantity' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'duration' in existing Realm file.");
        }
        // duration is the last field checked; passing it means all twelve names were found with
        // the expected type and nullability.
        if (table.u(columnInfo.durationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
        }
        // Returned only after every field has passed; a thrown exception leaves the caller with no
        // ColumnInfo at all.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list in column order, the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Imports one JSONObject into the Realm. With update set, it first tries to reuse the row
     * whose imRoomId matches the JSON key. Otherwise, or when no row matches, it obtains an object
     * from realm.f with that key. Each other field is then applied through the proxy setters: a
     * missing name leaves the stored value alone, and a JSON null clears a string field or throws
     * for an int field.
     */
    public static QueryReturnVisitBaseInfoResBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclusion list is passed to realm.f, so no field is singled out there.
        final List<String> excludeFields = Collections.emptyList();
        QueryReturnVisitBaseInfoResBean obj = null;
        if (update) {
            Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the name is absent, so with update set and no imRoomId in
            // the JSON the lookup takes the table.ˑ branch. If that finds a row, obj is set and
            // the missing-key exception further down is not reached.
            if (json.isNull("imRoomId")) {
                rowIndex = table.ˑ(pkColumnIndex);
            } else {
                // The key is read with getString, so a numeric JSON key such as 42 is looked up as
                // the text 42.
                rowIndex = table.c(pkColumnIndex, json.getString("imRoomId"));
            }
            // Table.NO_MATCH leaves obj null, so control falls through to the create branch as if
            // update were false.
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled with the realm, the row from table.ˆ(rowIndex) and this
                // model's column info just before the proxy is constructed. It is reset in
                // finally, so a failure in the constructor cannot leave it filled for the next
                // caller.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.QueryReturnVisitBaseInfoResBeanRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        if (obj == null) {
            // has is used here, not isNull, so an explicit null key is accepted and passed to
            // realm.f. An absent key throws IllegalArgumentException before anything is obtained.
            if (json.has("imRoomId")) {
                if (json.isNull("imRoomId")) {
                    obj = (io.realm.QueryReturnVisitBaseInfoResBeanRealmProxy) realm.f(QueryReturnVisitBaseInfoResBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.QueryReturnVisitBaseInfoResBeanRealmProxy) realm.f(QueryReturnVisitBaseInfoResBean.class, json.getString("imRoomId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'imRoomId'.");
            }
        }
        // From here obj is a proxy, so each field goes through the proxy setter and its two-way
        // write logic. Names absent from the JSON leave their columns untouched, so an update with
        // a partial object changes only the fields it contains.
        if (json.has("serviceNo")) {
            if (json.isNull("serviceNo")) {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceNo(null);
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceNo((String) json.getString("serviceNo"));
            }
        }
        // Int fields reject an explicit JSON null with IllegalArgumentException. By then obj has
        // already been obtained and any earlier fields have been written: for
        // {'imRoomId':'r1','serviceNo':'s','serviceStatus':null}, serviceNo is set before the
        // throw.
        if (json.has("serviceStatus")) {
            if (json.isNull("serviceStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serviceStatus' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceStatus((int) json.getInt("serviceStatus"));
            }
        }
        if (json.has("doctorCode")) {
            if (json.isNull("doctorCode")) {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorCode(null);
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorCode((String) json.getString("doctorCode"));
            }
        }
        if (json.has("doctorName")) {
            if (json.isNull("doctorName")) {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorName(null);
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorName((String) json.getString("doctorName"));
            }
        }
        if (json.has("userCode")) {
            if (json.isNull("userCode")) {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userCode(null);
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userCode((String) json.getString("userCode"));
            }
        }
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userName(null);
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userName((String) json.getString("userName"));
            }
        }
        // getInt throws JSONException when the value cannot be read as a number, and the (int)
        // cast adds nothing because getInt already returns int.
        if (json.has("restrictedType")) {
            if (json.isNull("restrictedType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'restrictedType' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$restrictedType((int) json.getInt("restrictedType"));
            }
        }
        if (json.has("serviceType")) {
            if (json.isNull("serviceType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serviceType' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceType((int) json.getInt("serviceType"));
            }
        }
        if (json.has("quantity")) {
            if (json.isNull("quantity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'quantity' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$quantity((int) json.getInt("quantity"));
            }
        }
        if (json.has("surplusQuantity")) {
            if (json.isNull("surplusQuantity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'surplusQuantity' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$surplusQuantity((int) json.getInt("surplusQuantity"));
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
            } else {
                ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$duration((int) json.getInt("duration"));
            }
        }
        // Returns the managed proxy, whose values already reflect the setters applied above.
        return obj;
    }

    /**
     * Streams one JSON object into a plain, unmanaged QueryReturnVisitBaseInfoResBean through the
     * interface setters, then hands it to realm.f. Unlike the JSONObject variant it has no update
     * mode and does not need the key first. The key must still appear somewhere in the object,
     * even as null, or the method throws after the whole object has been read.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static QueryReturnVisitBaseInfoResBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Records whether imRoomId appeared at all; its value is not inspected for this purpose.
        boolean jsonHasPrimaryKey = false;
        QueryReturnVisitBaseInfoResBean obj = new QueryReturnVisitBaseInfoResBean();
        reader.beginObject();
        // Names are matched exactly and case-sensitively; any other name falls to the final else,
        // where its value is skipped.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("imRoomId")) {
                // peek lets a JSON null be consumed with skipValue; calling nextString on a null
                // token would throw IllegalStateException instead.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$imRoomId(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$imRoomId((String) reader.nextString());
                }
                // Set on both branches, so an explicit null key passes the check after endObject.
                jsonHasPrimaryKey = true;
            } else if (name.equals("serviceNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceNo(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceNo((String) reader.nextString());
                }
            } else if (name.equals("serviceStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the throw, but the exception still
                    // abandons the whole object; fields read so far exist only on the local obj,
                    // which never reaches realm.f.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'serviceStatus' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceStatus((int) reader.nextInt());
                }
            } else if (name.equals("doctorCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorCode(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorCode((String) reader.nextString());
                }
            } else if (name.equals("doctorName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorName(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$doctorName((String) reader.nextString());
                }
            } else if (name.equals("userCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userCode(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userCode((String) reader.nextString());
                }
            } else if (name.equals("userName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userName(null);
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$userName((String) reader.nextString());
                }
            } else if (name.equals("restrictedType")) {
                // The non-null branch below uses nextInt, which throws NumberFormatException when
                // the value cannot be represented exactly as an int (for example 2.5), but accepts
                // a quoted number such as '7'.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'restrictedType' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$restrictedType((int) reader.nextInt());
                }
            } else if (name.equals("serviceType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'serviceType' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$serviceType((int) reader.nextInt());
                }
            } else if (name.equals("quantity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'quantity' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$quantity((int) reader.nextInt());
                }
            } else if (name.equals("surplusQuantity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'surplusQuantity' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$surplusQuantity((int) reader.nextInt());
                }
            } else if (name.equals("duration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
                } else {
                    ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) obj).realmSet$duration((int) reader.nextInt());
                }
            } else {
                // skipValue discards the whole value, nested arrays and objects included, so
                // unknown fields of any shape are tolerated.
                reader.skipValue();
            }
        }
        // endObject requires the reader to stand at the closing brace, which the loop ensures by
        // consuming every name and value.
        reader.endObject();
        // Example: {'quantity':5,'extra':[1,2]} sets quantity, skips extra, reaches this test with
        // the flag false and throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'imRoomId'.");
        }
        // Only an object that was fully read and contained the key reaches realm.f; the method
        // returns whatever realm.f returns for obj.
        return realm.f(obj);
    }

    /**
     * Brings object into realm in one of four ways: returning it as is, reusing a cached result,
     * updating the row with the same key, or copying. The cache maps each source object to its
     * managed result, so a source met twice within one operation yields a single managed object.
     */
    public static QueryReturnVisitBaseInfoResBean copyOrUpdate(Realm realm, QueryReturnVisitBaseInfoResBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose proxyState.f() is set and whose ʻ differs from realm.ʻ is refused with
        // IllegalArgumentException before any lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ʻ != realm.ʻ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy whose proxyState.f().ˎ() equals realm.ˎ() is returned unchanged: no copy, no
        // cache entry and no field writes.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }
        // Fetched before the cache check because the update branch may need to fill it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (QueryReturnVisitBaseInfoResBean) cachedRealmObject;
        } else {
            QueryReturnVisitBaseInfoResBean realmObject = null;
            // canUpdate starts as update and is cleared when no row has the key, which sends the
            // method to copy; the original update flag is still what copy receives.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
                long pkColumnIndex = table.ʾ();
                String value = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) object).realmGet$imRoomId();
                long rowIndex = Table.NO_MATCH;
                // A null key is looked up with table.ˑ and any other key with table.c; both
                // results are compared with Table.NO_MATCH.
                if (value == null) {
                    rowIndex = table.ˑ(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Same fill, construct and reset sequence as in
                        // createOrUpdateUsingJsonObject. The cache entry is added inside the try,
                        // so it exists before update writes any field.
                        objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.QueryReturnVisitBaseInfoResBeanRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.ʼ();
                    }
                }
            }
            if (canUpdate) {
                // update copies the non-key fields from object onto the found proxy and returns
                // that proxy.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the managed object with the key from newObject, registers it in the cache, then
     * copies the eleven non-key fields through the proxy setters. The key goes in at creation
     * because realmSet$imRoomId on a proxy never stores a value.
     */
    public static QueryReturnVisitBaseInfoResBean copy(Realm realm, QueryReturnVisitBaseInfoResBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (QueryReturnVisitBaseInfoResBean) cachedRealmObject;
        } else {
            // realm.f receives false and an empty list here whatever the update parameter holds.
            QueryReturnVisitBaseInfoResBean realmObject = realm.f(QueryReturnVisitBaseInfoResBean.class, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$imRoomId(), false, Collections.<String>emptyList());
            // The entry is cached before the field writes, so a lookup of newObject in the cache
            // during this copy already finds the new object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceNo(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceNo());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceStatus(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceStatus());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$doctorCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$doctorCode());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$doctorName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$doctorName());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$userCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$userCode());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$userName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$userName());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$restrictedType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$restrictedType());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceType());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$quantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$quantity());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$surplusQuantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$surplusQuantity());
            ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$duration(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$duration());
            // The returned object is the one now recorded in the cache for newObject.
            return realmObject;
        }
    }

    /**
     * Writes object into the table through native Table calls, bypassing the proxies and the cache
     * of managed objects that copy uses. It returns the row index and records it in cache under
     * object.
     */
    public static long insert(Realm realm, QueryReturnVisitBaseInfoResBean object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm with the same ˎ() value is not written again. Its
        // current row index is returned, and unlike the list form nothing is put in cache.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
        // The native pointer is fetched once and reused for every native call below.
        long tableNativePtr = table.getNativePtr();
        QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo = (QueryReturnVisitBaseInfoResBeanColumnInfo) realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class);
        long pkColumnIndex = table.ʾ();
        QueryReturnVisitBaseInfoResBeanRealmProxyInterface object1 = (QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object;
        String value = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) object1).realmGet$imRoomId();
        long rowIndex = Table.NO_MATCH;
        // A null key is searched with nativeFindFirstNull and any other key with
        // nativeFindFirstString, both in the column given by table.ʾ().
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // No match: OsObject.u supplies the row index for a new row keyed by value. Match: the
        // existing row index is kept, and the key is passed to Table.f before any column is
        // written.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.u(realm.ʽ, table, value);
        } else {
            Table.f((Object) value);
        }
        // Recorded before the field writes, against the same rowIndex that is returned.
        cache.put(object, rowIndex);
        String realmGet$serviceNo = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceNo();
        // A null string is skipped, so on a reused row that column keeps its old content;
        // insertOrUpdate writes a null instead.
        if (realmGet$serviceNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, realmGet$serviceNo, false);
        }
        // Int fields are written unconditionally, since a primitive is never null.
        Table.nativeSetLong(tableNativePtr, columnInfo.serviceStatusIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceStatus(), false);
        String realmGet$doctorCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorCode();
        if (realmGet$doctorCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, realmGet$doctorCode, false);
        }
        String realmGet$doctorName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorName();
        if (realmGet$doctorName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, realmGet$doctorName, false);
        }
        String realmGet$userCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userCode();
        if (realmGet$userCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userCodeIndex, rowIndex, realmGet$userCode, false);
        }
        String realmGet$userName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameIndex, rowIndex, realmGet$userName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.restrictedTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$restrictedType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.serviceTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.quantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$quantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.surplusQuantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$surplusQuantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$duration(), false);
        // Returns the index of the new or reused row.
        return rowIndex;
    }

    /**
     * List form of insert. The table, pointer, column info and key column are resolved once, then
     * each object from the iterator is handled as in insert. Objects already in cache are skipped,
     * so an object repeated in the iterator is written only once.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
        long tableNativePtr = table.getNativePtr();
        QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo = (QueryReturnVisitBaseInfoResBeanColumnInfo) realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class);
        long pkColumnIndex = table.ʾ();
        QueryReturnVisitBaseInfoResBean object = null;
        while (objects.hasNext()) {
            object = (QueryReturnVisitBaseInfoResBean) objects.next();
            // The cache check comes first, so an object already written earlier in the same
            // operation costs no native call.
            if(!cache.containsKey(object)) {
                // An object already managed by a Realm with the same ˎ() value only has its
                // current row index recorded, which also makes later repeats of it skip.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                QueryReturnVisitBaseInfoResBeanRealmProxyInterface object1 = (QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object;
                String value = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) object1).realmGet$imRoomId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                // Same new-row or existing-row split as in insert, including the Table.f call on a
                // match.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.u(realm.ʽ, table, value);
                } else {
                    Table.f((Object) value);
                }
                // Recorded before the writes, as in insert.
                cache.put(object, rowIndex);
                String realmGet$serviceNo = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceNo();
                // Null strings are skipped here as in insert; only the insertOrUpdate pair writes
                // nulls.
                if (realmGet$serviceNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, realmGet$serviceNo, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.serviceStatusIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceStatus(), false);
                String realmGet$doctorCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorCode();
                if (realmGet$doctorCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, realmGet$doctorCode, false);
                }
                String realmGet$doctorName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorName();
                if (realmGet$doctorName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, realmGet$doctorName, false);
                }
                String realmGet$userCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userCode();
                if (realmGet$userCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userCodeIndex, rowIndex, realmGet$userCode, false);
                }
                String realmGet$userName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameIndex, rowIndex, realmGet$userName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.restrictedTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$restrictedType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.serviceTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$quantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.surplusQuantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$surplusQuantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$duration(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same key is reused without the extra Table.f call, and null
     * strings are written as nulls. For example, when the stored row has doctorName 'A' and the
     * object has doctorName null, this method sets the column to null, while insert would skip
     * that write.
     */
    public static long insertOrUpdate(Realm realm, QueryReturnVisitBaseInfoResBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
        long tableNativePtr = table.getNativePtr();
        QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo = (QueryReturnVisitBaseInfoResBeanColumnInfo) realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class);
        long pkColumnIndex = table.ʾ();
        QueryReturnVisitBaseInfoResBeanRealmProxyInterface object1 = (QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object;
        String value = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) object1).realmGet$imRoomId();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // Only the no-match case creates a row; a found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.u(realm.ʽ, table, value);
        }
        cache.put(object, rowIndex);
        String realmGet$serviceNo = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceNo();
        if (realmGet$serviceNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, realmGet$serviceNo, false);
        } else {
            // Clears the column so that the stored row matches the object exactly, nulls included.
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.serviceStatusIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceStatus(), false);
        String realmGet$doctorCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorCode();
        if (realmGet$doctorCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, realmGet$doctorCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, false);
        }
        String realmGet$doctorName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorName();
        if (realmGet$doctorName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, realmGet$doctorName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, false);
        }
        String realmGet$userCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userCode();
        if (realmGet$userCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userCodeIndex, rowIndex, realmGet$userCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userCodeIndex, rowIndex, false);
        }
        String realmGet$userName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameIndex, rowIndex, realmGet$userName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.restrictedTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$restrictedType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.serviceTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.quantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$quantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.surplusQuantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$surplusQuantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$duration(), false);
        // Returns the index of the row written, whether new or reused.
        return rowIndex;
    }

    /**
     * List form of insertOrUpdate, with the same setup hoisted out of the loop and the same cache
     * skip as insertList; each object not yet in cache is written with the null-clearing rules of
     * insertOrUpdate.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(QueryReturnVisitBaseInfoResBean.class);
        long tableNativePtr = table.getNativePtr();
        QueryReturnVisitBaseInfoResBeanColumnInfo columnInfo = (QueryReturnVisitBaseInfoResBeanColumnInfo) realm.ʾ.k(QueryReturnVisitBaseInfoResBean.class);
        long pkColumnIndex = table.ʾ();
        QueryReturnVisitBaseInfoResBean object = null;
        while (objects.hasNext()) {
            object = (QueryReturnVisitBaseInfoResBean) objects.next();
            if(!cache.containsKey(object)) {
                // Same early exit as in insertList for an object managed by a Realm with the same
                // ˎ() value.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().f() != null && ((RealmObjectProxy)object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                QueryReturnVisitBaseInfoResBeanRealmProxyInterface object1 = (QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object;
                String value = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) object1).realmGet$imRoomId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                // A found row is reused with no extra call, as in insertOrUpdate.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.u(realm.ʽ, table, value);
                }
                cache.put(object, rowIndex);
                String realmGet$serviceNo = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceNo();
                if (realmGet$serviceNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, realmGet$serviceNo, false);
                } else {
                    // Null clears the column, so an object with all strings null empties the five
                    // string columns of the matched row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceNoIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.serviceStatusIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceStatus(), false);
                String realmGet$doctorCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorCode();
                if (realmGet$doctorCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, realmGet$doctorCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.doctorCodeIndex, rowIndex, false);
                }
                String realmGet$doctorName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$doctorName();
                if (realmGet$doctorName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, realmGet$doctorName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.doctorNameIndex, rowIndex, false);
                }
                String realmGet$userCode = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userCode();
                if (realmGet$userCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userCodeIndex, rowIndex, realmGet$userCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userCodeIndex, rowIndex, false);
                }
                String realmGet$userName = ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameIndex, rowIndex, realmGet$userName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.restrictedTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$restrictedType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.serviceTypeIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$serviceType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$quantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.surplusQuantityIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$surplusQuantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface)object1).realmGet$duration(), false);
            }
        }
    }

    /**
     * Produces an unmanaged QueryReturnVisitBaseInfoResBean holding the current values of
     * realmObject. The cache maps each managed object to its detached copy and the depth at which
     * it was made, so one source yields one copy within a single detach operation.
     */
    public static QueryReturnVisitBaseInfoResBean createDetachedCopy(QueryReturnVisitBaseInfoResBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth limit: with maxDepth 0, the top call at currentDepth 0 copies and a call at
        // currentDepth 1 returns null. A null realmObject also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        QueryReturnVisitBaseInfoResBean unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.f) {
                // cachedObject.f holds the depth stored with the earlier copy. Met first at depth
                // 2 and now at depth 1, the test 1 >= 2 fails, so the copy is refilled and f
                // becomes 1; met again at depth 3, the copy in cachedObject.u is returned as is.
                return (QueryReturnVisitBaseInfoResBean) cachedObject.u;
            } else {
                unmanagedObject = (QueryReturnVisitBaseInfoResBean) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            // First visit: the plain bean is cached with its depth before its fields are filled.
            unmanagedObject = new QueryReturnVisitBaseInfoResBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$imRoomId(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$imRoomId());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$serviceNo(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$serviceNo());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$serviceStatus(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$serviceStatus());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$doctorCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$doctorCode());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$doctorName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$doctorName());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$userCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$userCode());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$userName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$userName());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$restrictedType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$restrictedType());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$serviceType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$serviceType());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$quantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$quantity());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$surplusQuantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$surplusQuantity());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) unmanagedObject).realmSet$duration(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmGet$duration());
        // The plain bean's setters receive every field, the key included, because the bean is not
        // bound to a row.
        return unmanagedObject;
    }

    /**
     * Overwrites the eleven non-key fields of the managed realmObject with newObject's values via
     * the proxy setters, so each write follows the setter's two-way logic. imRoomId is left alone
     * because the row was found by that key, and cache is not used in this body.
     */
    static QueryReturnVisitBaseInfoResBean update(Realm realm, QueryReturnVisitBaseInfoResBean realmObject, QueryReturnVisitBaseInfoResBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceNo(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceNo());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceStatus(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceStatus());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$doctorCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$doctorCode());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$doctorName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$doctorName());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$userCode(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$userCode());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$userName(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$userName());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$restrictedType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$restrictedType());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$serviceType(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$serviceType());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$quantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$quantity());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$surplusQuantity(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$surplusQuantity());
        ((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) realmObject).realmSet$duration(((QueryReturnVisitBaseInfoResBeanRealmProxyInterface) newObject).realmGet$duration());
        // Returns the same managed object it was given, now updated.
        return realmObject;
    }

    /**
     * Builds a one-line dump of all twelve fields in column order, such as
     * QueryReturnVisitBaseInfoResBean =
     * proxy[{imRoomId:r1},{serviceNo:null},{serviceStatus:0},...], or returns Invalid object. Each
     * value comes through its getter, so this method has the same preconditions as reading a
     * field.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that no getter runs on an object for which RealmObject.isValid returns
        // false.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("QueryReturnVisitBaseInfoResBean = proxy[");
        stringBuilder.append("{imRoomId:");
        // Non-null strings are read twice, once for the test and once to append, and a null prints
        // as the four letters null.
        stringBuilder.append(realmGet$imRoomId() != null ? realmGet$imRoomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceNo:");
        stringBuilder.append(realmGet$serviceNo() != null ? realmGet$serviceNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceStatus:");
        // Int fields are appended directly as decimal numbers.
        stringBuilder.append(realmGet$serviceStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doctorCode:");
        stringBuilder.append(realmGet$doctorCode() != null ? realmGet$doctorCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doctorName:");
        stringBuilder.append(realmGet$doctorName() != null ? realmGet$doctorName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userCode:");
        stringBuilder.append(realmGet$userCode() != null ? realmGet$userCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restrictedType:");
        stringBuilder.append(realmGet$restrictedType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceType:");
        stringBuilder.append(realmGet$serviceType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantity:");
        stringBuilder.append(realmGet$quantity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{surplusQuantity:");
        stringBuilder.append(realmGet$surplusQuantity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(realmGet$duration());
        stringBuilder.append("}");
        // Closes the bracket opened with the prefix; the field groups are separated by commas with
        // none after the last.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the field itself, which is null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the ˎ() value of proxyState.f(), the table name from ˊ() and the row index with the
     * usual 17/31 scheme. These are the same three values that equals compares, so equal proxies
     * hash alike. Field values do not enter the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().ˎ();
        String tableName = proxyState.u().getTable().ˊ();
        long rowIndex = proxyState.u().getIndex();

        int result = 17;
        // A null name or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits: index 5 gives 5, and index 4294967296 gives
        // 4294967296 ^ 1, which truncates to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when both are exactly this class and share the ˎ() value, the table
     * name and the row index. Field values are not compared, and a plain
     * QueryReturnVisitBaseInfoResBean is never equal to a proxy here because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QueryReturnVisitBaseInfoResBeanRealmProxy aQueryReturnVisitBaseInfoResBean = (QueryReturnVisitBaseInfoResBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aQueryReturnVisitBaseInfoResBean.proxyState.f().ˎ();
        // Null-safe comparison: two null names count as equal, and a null on only one side means
        // not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aQueryReturnVisitBaseInfoResBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm and table but different row index means different objects, even if every
        // field value matches.
        if (proxyState.u().getIndex() != aQueryReturnVisitBaseInfoResBean.proxyState.u().getIndex()) return false;

        return true;
    }

    /**
     * The class_ prefix plus the model name, the same literal validateTable uses to find and open
     * the table.
     */
    public static String getTableName() {
        return "class_QueryReturnVisitBaseInfoResBean";
    }

}

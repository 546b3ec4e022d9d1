/*
 * Subclasses DoctorSaveBaseInfoBean so that its twenty fields, fifteen strings and five integers,
 * are read from and written to one row of the class_DoctorSaveBaseInfoBean table instead of Java
 * fields. DoctorSaveBaseInfoBeanColumnInfo holds the column index of every field, built when
 * validateTable checks an existing table. The instance getters and setters use those indexes
 * through the row held by proxyState. The static helpers build the schema entry, create objects
 * from JSON, copy or insert unmanaged beans and make detached copies, all walking the fields in
 * one fixed order. Instance accessors need realm$injectObjectContext to have run first, since only
 * it assigns columnInfo and proxyState.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.DoctorSaveBaseInfoBean;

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
 * Realm proxy for {@link DoctorSaveBaseInfoBean}; reads and writes its fields through a table row.
 */
@SuppressWarnings("all")
public class DoctorSaveBaseInfoBeanRealmProxy extends DoctorSaveBaseInfoBean
        implements RealmObjectProxy, DoctorSaveBaseInfoBeanRealmProxyInterface {

    /**
     * Caches the column index of each of the twenty fields, so accessors and bulk inserts can
     * address columns by number instead of looking names up on every access. validateTable builds
     * one instance from a table. Copies made through f(boolean) receive the twenty indexes as
     * primitive longs, copied one by one.
     */
    static final class DoctorSaveBaseInfoBeanColumnInfo extends ColumnInfo {
        /**
         * Each of these longs is passed as the column argument to Row getters and setters and to
         * the native Table setters. Adding a bean field means adding an index here, an assignment
         * in the table constructor and a line in the copying f method below.
         */
        long accessTokenIndex;
        long tokenTypeIndex;
        long refreshTokenIndex;
        long expiresInIndex;
        long uidIndex;
        long patientCodeIndex;
        long nameIndex;
        long nicknameIndex;
        long sexIndex;
        long imageUrlIndex;
        long mobileIndex;
        long hospitalNameIndex;
        long deptCodeIndex;
        long deptNameIndex;
        long levelCodeIndex;
        long levelNameIndex;
        long authStatusIndex;
        long titleAuthStatusIndex;
        long physicianAuthStatusIndex;
        long profileAuthStatusIndex;

        /**
         * Fills every index by calling f with the table, the field name and its expected
         * RealmFieldType. The same twenty names and types appear in FIELD_NAMES,
         * createRealmObjectSchema and validateTable, so all four lists must change together when a
         * field is added, renamed or retyped.
         */
        DoctorSaveBaseInfoBeanColumnInfo(SharedRealm realm, Table table) {
            // The 20 passed here equals the number of index fields assigned below and must follow
            // that count if a field is added or removed.
            super(20);
            this.accessTokenIndex = f(table, "accessToken", RealmFieldType.STRING);
            this.tokenTypeIndex = f(table, "tokenType", RealmFieldType.STRING);
            this.refreshTokenIndex = f(table, "refreshToken", RealmFieldType.STRING);
            // expiresIn is the only INTEGER field that backs a Java long. sex and the three auth
            // status fields below back Java ints but are registered with the same INTEGER column
            // type.
            this.expiresInIndex = f(table, "expiresIn", RealmFieldType.INTEGER);
            this.uidIndex = f(table, "uid", RealmFieldType.STRING);
            this.patientCodeIndex = f(table, "patientCode", RealmFieldType.STRING);
            this.nameIndex = f(table, "name", RealmFieldType.STRING);
            this.nicknameIndex = f(table, "nickname", RealmFieldType.STRING);
            this.sexIndex = f(table, "sex", RealmFieldType.INTEGER);
            this.imageUrlIndex = f(table, "imageUrl", RealmFieldType.STRING);
            this.mobileIndex = f(table, "mobile", RealmFieldType.STRING);
            this.hospitalNameIndex = f(table, "hospitalName", RealmFieldType.STRING);
            this.deptCodeIndex = f(table, "deptCode", RealmFieldType.STRING);
            this.deptNameIndex = f(table, "deptName", RealmFieldType.STRING);
            this.levelCodeIndex = f(table, "levelCode", RealmFieldType.STRING);
            this.levelNameIndex = f(table, "levelName", RealmFieldType.STRING);
            this.authStatusIndex = f(table, "authStatus", RealmFieldType.STRING);
            this.titleAuthStatusIndex = f(table, "titleAuthStatus", RealmFieldType.INTEGER);
            this.physicianAuthStatusIndex = f(table, "physicianAuthStatus", RealmFieldType.INTEGER);
            this.profileAuthStatusIndex = f(table, "profileAuthStatus", RealmFieldType.INTEGER);
        }

        /**
         * Builds a copy of an existing column info: the superclass constructor receives src and
         * the mutable flag, and then f(src, this) copies the twenty indexes from src into this new
         * instance.
         */
        DoctorSaveBaseInfoBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        /**
         * Overrides the superclass factory so that copying yields this subclass with all twenty
         * index fields intact, by delegating to the copy constructor with the same mutable flag.
         */
        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new DoctorSaveBaseInfoBeanColumnInfo(this, mutable);
        }

        /**
         * Copies every field index from rawSrc to rawDst. Both arguments are cast to this class,
         * so a ColumnInfo of any other type makes the cast throw ClassCastException before
         * anything is copied. A field left out of this list would keep its earlier value in
         * rawDst, which is 0 for a freshly built copy.
         */
        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DoctorSaveBaseInfoBeanColumnInfo src = (DoctorSaveBaseInfoBeanColumnInfo) rawSrc;
            final DoctorSaveBaseInfoBeanColumnInfo dst = (DoctorSaveBaseInfoBeanColumnInfo) rawDst;
            dst.accessTokenIndex = src.accessTokenIndex;
            dst.tokenTypeIndex = src.tokenTypeIndex;
            dst.refreshTokenIndex = src.refreshTokenIndex;
            dst.expiresInIndex = src.expiresInIndex;
            dst.uidIndex = src.uidIndex;
            dst.patientCodeIndex = src.patientCodeIndex;
            dst.nameIndex = src.nameIndex;
            dst.nicknameIndex = src.nicknameIndex;
            dst.sexIndex = src.sexIndex;
            dst.imageUrlIndex = src.imageUrlIndex;
            dst.mobileIndex = src.mobileIndex;
            dst.hospitalNameIndex = src.hospitalNameIndex;
            dst.deptCodeIndex = src.deptCodeIndex;
            dst.deptNameIndex = src.deptNameIndex;
            dst.levelCodeIndex = src.levelCodeIndex;
            dst.levelNameIndex = src.levelNameIndex;
            dst.authStatusIndex = src.authStatusIndex;
            dst.titleAuthStatusIndex = src.titleAuthStatusIndex;
            dst.physicianAuthStatusIndex = src.physicianAuthStatusIndex;
            dst.profileAuthStatusIndex = src.profileAuthStatusIndex;
        }
    }

    /**
     * Holds the twenty field names in declaration order and is built once when the class loads.
     * Collections.unmodifiableList makes add or remove calls on it throw
     * UnsupportedOperationException, which lets getFieldNames hand the same instance to every
     * caller.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches the column info constructor, the schema builder, validateTable
        // and the copy, insert and toString methods, so every listing of the fields comes out in
        // this same sequence.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("accessToken");
        fieldNames.add("tokenType");
        fieldNames.add("refreshToken");
        fieldNames.add("expiresIn");
        fieldNames.add("uid");
        fieldNames.add("patientCode");
        fieldNames.add("name");
        fieldNames.add("nickname");
        fieldNames.add("sex");
        fieldNames.add("imageUrl");
        fieldNames.add("mobile");
        fieldNames.add("hospitalName");
        fieldNames.add("deptCode");
        fieldNames.add("deptName");
        fieldNames.add("levelCode");
        fieldNames.add("levelName");
        fieldNames.add("authStatus");
        fieldNames.add("titleAuthStatus");
        fieldNames.add("physicianAuthStatus");
        fieldNames.add("profileAuthStatus");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Assigned only in realm$injectObjectContext. Every instance getter and setter reads its index
     * fields, so it must be set before any accessor runs; the static insert methods fetch their
     * own column info instead.
     */
    private DoctorSaveBaseInfoBeanColumnInfo columnInfo;
    /**
     * Holds the row and the context values the accessors reach through f(), u(), ʼ() and c(). It
     * stays null until realm$injectObjectContext runs, and realmGet$proxyState returns it as it
     * stands.
     */
    private ProxyState<DoctorSaveBaseInfoBean> proxyState;

    /**
     * The body dereferences proxyState, which has no initializer and is assigned only in
     * realm$injectObjectContext, so that method must already have run by the time this body
     * executes; otherwise the call throws NullPointerException.
     */
    DoctorSaveBaseInfoBeanRealmProxy() {
        proxyState.ʽ();
    }

    /**
     * Binds this proxy to the context returned by BaseRealm.ʿ.get(), taking columnInfo from
     * context.c() and giving four more context values to a new ProxyState. The early return means
     * a second call keeps the first columnInfo and proxyState rather than rebinding the object to
     * a newer context.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.ʿ.get();
        // The cast requires context.c() to hold this class's column info; any other ColumnInfo
        // subtype makes it throw ClassCastException before proxyState is created.
        this.columnInfo = (DoctorSaveBaseInfoBeanColumnInfo) context.c();
        this.proxyState = new ProxyState<DoctorSaveBaseInfoBean>(this);
        // The four context values reach proxyState immediately after it is constructed and before
        // this method returns, so no accessor can see a ProxyState without them.
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    /**
     * Each getter first calls proxyState.f().ˈ() and only then reads the row, so whatever that
     * call enforces happens before every read. The value comes from Row.getString at the cached
     * accessToken index; toString treats the result as possibly null, and validateTable only
     * accepts this column when table.u reports true for it.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$accessToken() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.accessTokenIndex);
    }

    /**
     * Setters take one of two paths. When proxyState.ʼ() is true, the value goes straight to the
     * table through row.getTable().f with the row index and a final true, or is dropped silently
     * when proxyState.c() is false. Otherwise proxyState.f().ˈ() runs first and the value is
     * written through the Row, with null routed to setNull because setString is only ever given
     * non-null strings.
     */
    @Override
    public void realmSet$accessToken(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            // A null value uses the three-argument Table.f overload and a non-null one the
            // four-argument overload; both receive the column index from columnInfo and the row
            // index from row.getIndex().
            if (value == null) {
                row.getTable().f(columnInfo.accessTokenIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.accessTokenIndex, row.getIndex(), value, true);
            }
            // Returning here keeps the first path from falling through to the Row write below, so
            // each call writes the column at most once.
            return;
        }

        // In the second path the proxyState.f().ˈ() call comes before the write, as in the
        // getters; the first path above does not make this call.
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.accessTokenIndex);
        } else {
            proxyState.u().setString(columnInfo.accessTokenIndex, value);
        }
    }

    /**
     * Reads tokenType by the same steps as accessToken, differing only in using tokenTypeIndex;
     * the result is whatever Row.getString yields for that cell.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$tokenType() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.tokenTypeIndex);
    }

    /**
     * Same two-path write as realmSet$accessToken, addressed by tokenTypeIndex. A null argument
     * clears the cell through setNull or the three-argument Table.f rather than storing any text.
     */
    @Override
    public void realmSet$tokenType(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.tokenTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.tokenTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.tokenTypeIndex);
        } else {
            proxyState.u().setString(columnInfo.tokenTypeIndex, value);
        }
    }

    /**
     * Reads refreshToken from refreshTokenIndex after the proxyState.f().ˈ() call, exactly as the
     * other string getters do.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$refreshToken() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.refreshTokenIndex);
    }

    /**
     * Writes refreshToken by the shared two-path rule; when proxyState.ʼ() is true and
     * proxyState.c() is false the value is discarded without any exception, so callers cannot tell
     * from the return that nothing was stored.
     */
    @Override
    public void realmSet$refreshToken(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.refreshTokenIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.refreshTokenIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.refreshTokenIndex);
        } else {
            proxyState.u().setString(columnInfo.refreshTokenIndex, value);
        }
    }

    /**
     * The column holds a long and getLong returns one, so the (long) cast changes nothing. There
     * is no null case, matching validateTable, which rejects an expiresIn column for which table.u
     * reports true.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$expiresIn() {
        proxyState.f().ˈ();
        return (long) proxyState.u().getLong(columnInfo.expiresInIndex);
    }

    /**
     * No null branch is needed because the parameter is a primitive long. Both paths store the
     * full 64-bit value, so 9000000000, for example, reads back unchanged from realmGet$expiresIn.
     */
    @Override
    public void realmSet$expiresIn(long value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.expiresInIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.expiresInIndex, value);
    }

    /**
     * Reads uid from uidIndex; like every string getter it does no conversion, so an empty string
     * and null stay distinct.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$uid() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.uidIndex);
    }

    /**
     * uid is written like the other strings; with a null argument the first path calls the
     * three-argument Table.f and the second path calls Row.setNull.
     */
    @Override
    public void realmSet$uid(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.uidIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.uidIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.uidIndex);
        } else {
            proxyState.u().setString(columnInfo.uidIndex, value);
        }
    }

    /**
     * Reads patientCode from patientCodeIndex after the same proxyState.f().ˈ() call as the other
     * getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$patientCode() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.patientCodeIndex);
    }

    /**
     * Writes patientCode by the two-path rule, addressed by patientCodeIndex; nothing here
     * validates the string's content or length.
     */
    @Override
    public void realmSet$patientCode(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.patientCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.patientCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.patientCodeIndex);
        } else {
            proxyState.u().setString(columnInfo.patientCodeIndex, value);
        }
    }

    /**
     * Reads name from nameIndex. The Java method name realmGet$name is unrelated to the local
     * variable name that createFromJsonReader uses for JSON keys.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$name() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.nameIndex);
    }

    /**
     * Writes name by the two-path rule, addressed by nameIndex, with null routed to the
     * null-writing calls.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.nameIndex);
        } else {
            proxyState.u().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Reads nickname from nicknameIndex the same way as the other string getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$nickname() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.nicknameIndex);
    }

    /**
     * Writes nickname by the two-path rule; the choice between the table path and the Row path
     * depends only on proxyState.ʼ(), not on the value.
     */
    @Override
    public void realmSet$nickname(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.nicknameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.nicknameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.nicknameIndex);
        } else {
            proxyState.u().setString(columnInfo.nicknameIndex, value);
        }
    }

    /**
     * The column is read as a long and narrowed to int, keeping only the low 32 bits: a stored
     * 4294967297 (2^32 + 1) would read back as 1. Values written by realmSet$sex start as ints and
     * so always fit.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$sex() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.sexIndex);
    }

    /**
     * The int argument widens to long for both the table write and Row.setLong, so negative values
     * keep their sign: -1 is stored as -1L and reads back as -1.
     */
    @Override
    public void realmSet$sex(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.sexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.sexIndex, value);
    }

    /**
     * Reads imageUrl from imageUrlIndex; the string is returned as stored, with no parsing or
     * checking of its form.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$imageUrl() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.imageUrlIndex);
    }

    /**
     * Writes imageUrl by the two-path rule, addressed by imageUrlIndex.
     */
    @Override
    public void realmSet$imageUrl(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.imageUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.imageUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.imageUrlIndex);
        } else {
            proxyState.u().setString(columnInfo.imageUrlIndex, value);
        }
    }

    /**
     * Reads mobile from mobileIndex; it is a STRING column, so leading zeros or a plus sign are
     * kept exactly as written.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$mobile() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.mobileIndex);
    }

    /**
     * Writes mobile by the two-path rule; the text is stored as given, with no formatting applied.
     */
    @Override
    public void realmSet$mobile(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.mobileIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.mobileIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.mobileIndex);
        } else {
            proxyState.u().setString(columnInfo.mobileIndex, value);
        }
    }

    /**
     * Reads hospitalName from hospitalNameIndex the same way as the other string getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$hospitalName() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.hospitalNameIndex);
    }

    /**
     * Writes hospitalName by the two-path rule, addressed by hospitalNameIndex.
     */
    @Override
    public void realmSet$hospitalName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.hospitalNameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.hospitalNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.hospitalNameIndex);
        } else {
            proxyState.u().setString(columnInfo.hospitalNameIndex, value);
        }
    }

    /**
     * Reads deptCode from deptCodeIndex; although called a code, the column is a STRING, so it is
     * returned as text, not as a number.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$deptCode() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.deptCodeIndex);
    }

    /**
     * Writes deptCode by the two-path rule; a numeric-looking code is kept as the given string.
     */
    @Override
    public void realmSet$deptCode(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.deptCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.deptCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.deptCodeIndex);
        } else {
            proxyState.u().setString(columnInfo.deptCodeIndex, value);
        }
    }

    /**
     * Reads deptName from deptNameIndex the same way as the other string getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$deptName() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.deptNameIndex);
    }

    /**
     * Writes deptName by the two-path rule, addressed by deptNameIndex.
     */
    @Override
    public void realmSet$deptName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.deptNameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.deptNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.deptNameIndex);
        } else {
            proxyState.u().setString(columnInfo.deptNameIndex, value);
        }
    }

    /**
     * Reads levelCode from levelCodeIndex; like deptCode it is stored and returned as a string.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$levelCode() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.levelCodeIndex);
    }

    /**
     * Writes levelCode by the two-path rule, addressed by levelCodeIndex.
     */
    @Override
    public void realmSet$levelCode(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.levelCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.levelCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.levelCodeIndex);
        } else {
            proxyState.u().setString(columnInfo.levelCodeIndex, value);
        }
    }

    /**
     * Reads levelName from levelNameIndex the same way as the other string getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$levelName() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.levelNameIndex);
    }

    /**
     * Writes levelName by the two-path rule, addressed by levelNameIndex.
     */
    @Override
    public void realmSet$levelName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.levelNameIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.levelNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.levelNameIndex);
        } else {
            proxyState.u().setString(columnInfo.levelNameIndex, value);
        }
    }

    /**
     * authStatus is a STRING column, unlike the three other auth status fields below, which are
     * INTEGER columns read as ints; code moving values between them has to convert.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$authStatus() {
        proxyState.f().ˈ();
        return proxyState.u().getString(columnInfo.authStatusIndex);
    }

    /**
     * Writes authStatus as text by the two-path rule; null is allowed here, whereas the integer
     * status setters have no null case.
     */
    @Override
    public void realmSet$authStatus(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            if (value == null) {
                row.getTable().f(columnInfo.authStatusIndex, row.getIndex(), true);
            } else {
                row.getTable().f(columnInfo.authStatusIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.authStatusIndex);
        } else {
            proxyState.u().setString(columnInfo.authStatusIndex, value);
        }
    }

    /**
     * Reads titleAuthStatus as a long and narrows it to int, the same way realmGet$sex does.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$titleAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.titleAuthStatusIndex);
    }

    /**
     * Writes titleAuthStatus widened to long through either path; there is no null case because
     * the parameter is a primitive int.
     */
    @Override
    public void realmSet$titleAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.titleAuthStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.titleAuthStatusIndex, value);
    }

    /**
     * Reads physicianAuthStatus from physicianAuthStatusIndex and narrows the stored long to int.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$physicianAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.physicianAuthStatusIndex);
    }

    /**
     * Writes physicianAuthStatus by the integer form of the two-path rule, addressed by
     * physicianAuthStatusIndex.
     */
    @Override
    public void realmSet$physicianAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.physicianAuthStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.physicianAuthStatusIndex, value);
    }

    /**
     * Reads profileAuthStatus from profileAuthStatusIndex and narrows the stored long to int.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$profileAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.profileAuthStatusIndex);
    }

    /**
     * Writes profileAuthStatus by the integer form of the two-path rule; this is the last field in
     * every ordered listing of this class.
     */
    @Override
    public void realmSet$profileAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.u();
            row.getTable().f(columnInfo.profileAuthStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.profileAuthStatusIndex, value);
    }

    /**
     * Returns the schema entry for this class, creating it with all twenty fields when
     * realmSchema.k reports it absent. An entry that already exists is returned untouched, so
     * fields added to this method never reach a schema that already holds the class.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.k("DoctorSaveBaseInfoBean")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("DoctorSaveBaseInfoBean");
            // Each call passes the field name, its RealmFieldType and three flags. The last flag
            // is false for the fifteen strings and true for the five integers, the same split
            // validateTable enforces through table.u.
            realmObjectSchema.u("accessToken", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("tokenType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("refreshToken", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("expiresIn", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("uid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("patientCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("nickname", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("sex", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("imageUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("mobile", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("hospitalName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("deptCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("deptName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("levelCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("levelName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("authStatus", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("titleAuthStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("physicianAuthStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("profileAuthStatus", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        // When realmSchema.k reports the class present, realmSchema.f returns the existing entry
        // without adding or checking any field.
        return realmSchema.f("DoctorSaveBaseInfoBean");
    }

    /**
     * Checks that an existing table matches this class and returns its column indexes, throwing
     * RealmMigrationNeededException at the first mismatch. The order is: table present, column
     * count, then the table.ʿ() check, then for each field in FIELD_NAMES order its presence, type
     * and nullability. Every exception receives sharedRealm.ʿ() as its first argument.
     */
    public static DoctorSaveBaseInfoBeanColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A missing table ends validation at once; nothing below runs, so no column info is built.
        if (!sharedRealm.f("class_DoctorSaveBaseInfoBean")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'DoctorSaveBaseInfoBean' class is missing from the schema for this Realm.");
        }
        // The table is fetched by the same class_ name that getTableName returns.
        Table table = sharedRealm.u("class_DoctorSaveBaseInfoBean");
        // Worked cases: 20 columns passes straight on; 19 throws the less-than-expected exception
        // whatever allowExtraColumns says; 21 with allowExtraColumns true only logs through
        // RealmLog.u and continues, while 21 with it false throws.
        final long columnCount = table.ʼ();
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Maps each column's name, from table.ʻ(i), to its type, from table.ʼ(i), for indexes 0 to
        // columnCount - 1. The lookups below go by name, so a renamed column is reported as
        // missing even when the count is exactly 20, and two columns sharing a name would leave
        // only the later type in the map.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // Built before the per-field checks so that the nullability checks can pass its indexes to
        // table.u; once every check passes, this same instance is returned.
        final DoctorSaveBaseInfoBeanColumnInfo columnInfo = new DoctorSaveBaseInfoBeanColumnInfo(sharedRealm, table);

        // This class has no primary key, so an existing one in the file must have been removed
        if (table.ʿ()) {
            // The reported name is looked up with table.ʻ, the call that supplied the map keys
            // above, at the index that table.ʾ() gives.
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key defined for field " + table.ʻ(table.ʾ()) + " was removed.");
        }

        // Each string field goes through three checks in this order: present in the map, mapped to
        // STRING, and table.u true for its index. A field failing an earlier check never reaches
        // the later ones, so the message always names the first problem found for the first
        // failing field.
        if (!columnTypes.containsKey("accessToken")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'accessToken' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accessToken") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'accessToken' in existing Realm file.");
        }
        if (!table.u(columnInfo.accessTokenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'accessToken' is required. Either set @Required to field 'accessToken' or migrate using RealmObjectSchema.setNullable().");
        }

        // tokenType is checked only after accessToken has passed all three of its checks, so with
        // both fields broken only the accessToken problem is reported.
        if (!columnTypes.containsKey("tokenType")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'tokenType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tokenType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'tokenType' in existing Realm file.");
        }
        if (!table.u(columnInfo.tokenTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'tokenType' is required. Either set @Required to field 'tokenType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("refreshToken")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'refreshToken' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("refreshToken") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'refreshToken' in existing Realm file.");
        }
        if (!table.u(columnInfo.refreshTokenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'refreshToken' is required. Either set @Required to field 'refreshToken' or migrate using RealmObjectSchema.setNullable().");
        }

        // Integer fields reverse the last check: here table.u must be false, so an expiresIn
        // column for which it reports true is rejected with the message about null support.
        if (!columnTypes.containsKey("expiresIn")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'expiresIn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expiresIn") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'long' for field 'expiresIn' in existing Realm file.");
        }
        if (table.u(columnInfo.expiresInIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'expiresIn' does support null values in the existing Realm file. Use corresponding boxed type for field 'expiresIn' or migrate using RealmObjectSchema.setNullable().");
        }

        // uid gets the same three string checks; an integer-typed uid column fails the second
        // check before nullability is looked at.
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'uid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("uid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'uid' in existing Realm file.");
        }
        if (!table.u(columnInfo.uidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'uid' is required. Either set @Required to field 'uid' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("patientCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'patientCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("patientCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'patientCode' in existing Realm file.");
        }
        if (!table.u(columnInfo.patientCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'patientCode' is required. Either set @Required to field 'patientCode' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.u(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("nickname")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'nickname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nickname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'nickname' in existing Realm file.");
        }
        if (!table.u(columnInfo.nicknameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'nickname' is required. Either set @Required to field 'nickname' or migrate using RealmObjectSchema.setNullable().");
        }

        // sex, titleAuthStatus, physicianAuthStatus and profileAuthStatus follow the integer
        // pattern of expiresIn. Their messages say int while expiresIn's says long, but all five
        // expect RealmFieldType.INTEGER.
        if (!columnTypes.containsKey("sex")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'sex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'sex' in existing Realm file.");
        }
        if (table.u(columnInfo.sexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'sex' does support null values in the existing Realm file. Use corresponding boxed type for field 'sex' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("imageUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'imageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'imageUrl' in existing Realm file.");
        }
        if (!table.u(columnInfo.imageUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'imageUrl' is required. Either set @Required to field 'imageUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("mobile")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'mobile' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mobile") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'mobile' in existing Realm file.");
        }
        if (!table.u(columnInfo.mobileIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'mobile' is required. Either set @Required to field 'mobile' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("hospitalName")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'hospitalName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hospitalName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'hospitalName' in existing Realm file.");
        }
        if (!table.u(columnInfo.hospitalNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'hospitalName' is required. Either set @Required to field 'hospitalName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("deptCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'deptCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deptCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'deptCode' in existing Realm file.");
        }
        if (!table.u(columnInfo.deptCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'deptCode' is required. Either set @Required to field 'deptCode' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("deptName")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'deptName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deptName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'deptName' in existing Realm file.");
        }
        if (!table.u(columnInfo.deptNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'deptName' is required. Either set @Required to field 'deptName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("levelCode")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'levelCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("levelCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'levelCode' in existing Realm file.");
        }
        if (!table.u(columnInfo.levelCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'levelCode' is required. Either set @Required to field 'levelCode' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("levelName")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'levelName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("levelName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'levelName' in existing Realm file.");
        }
        if (!table.u(columnInfo.levelNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'levelName' is required. Either set @Required to field 'levelName' or migrate using RealmObjectSchema.setNullable().");
        }

        // authStatus is checked as a nullable STRING, while the three status fields after it are
        // checked as non-nullable INTEGER columns.
        if (!columnTypes.containsKey("authStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'authStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'authStatus' in existing Realm file.");
        }
        if (!table.u(columnInfo.authStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'authStatus' is required. Either set @Required to field 'authStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("titleAuthStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'titleAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("titleAuthStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'titleAuthStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.titleAuthStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'titleAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'titleAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("physicianAuthStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'physicianAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("physicianAuthStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'physicianAuthStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.physicianAuthStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'physicianAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'physicianAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("profileAuthStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'profileAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileAuthStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'profileAuthStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.profileAuthStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'profileAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'profileAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all twenty fields have passed; the returned indexes were computed from
        // this table in the constructor call above.
        return columnInfo;
    }

    /**
     * Returns the name validateTable looks up: the class name with a class_ prefix. Both literals
     * must stay in step if the class is renamed.
     */
    public static String getTableName() {
        return "class_DoctorSaveBaseInfoBean";
    }

    /**
     * Returns the shared unmodifiable list rather than a copy, so repeated calls give the same
     * instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates one object through realm.f(DoctorSaveBaseInfoBean.class, true, empty list) and then
     * applies only the keys present in json; an absent key leaves that field as the new object
     * holds it. Keys are handled in the fixed field order below, not in the order they appear in
     * the JSON, and keys not listed are ignored.
     */
    @SuppressWarnings("cast")
    public static DoctorSaveBaseInfoBean createOrUpdateFromJson(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        DoctorSaveBaseInfoBean obj = realm.f(DoctorSaveBaseInfoBean.class, true, Collections.<String>emptyList());
        // For string fields json.has and json.isNull separate three cases: missing key, skipped;
        // JSON null, field set to null; any other value, set from json.getString, which also turns
        // a number such as 42 into the string "42".
        if (json.has("accessToken")) {
            if (json.isNull("accessToken")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$accessToken(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$accessToken((String) json.getString("accessToken"));
            }
        }
        if (json.has("tokenType")) {
            if (json.isNull("tokenType")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$tokenType(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$tokenType((String) json.getString("tokenType"));
            }
        }
        if (json.has("refreshToken")) {
            if (json.isNull("refreshToken")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$refreshToken(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$refreshToken((String) json.getString("refreshToken"));
            }
        }
        // Integer fields reject an explicit JSON null with IllegalArgumentException. This happens
        // after realm.f has returned the object and the earlier keys have been applied to it; a
        // missing key is not an error and leaves the field as created.
        if (json.has("expiresIn")) {
            if (json.isNull("expiresIn")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expiresIn' to null.");
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$expiresIn((long) json.getLong("expiresIn"));
            }
        }
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$uid(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$uid((String) json.getString("uid"));
            }
        }
        if (json.has("patientCode")) {
            if (json.isNull("patientCode")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$patientCode(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$patientCode((String) json.getString("patientCode"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("nickname")) {
            if (json.isNull("nickname")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$nickname(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$nickname((String) json.getString("nickname"));
            }
        }
        // getInt accepts numbers and numeric strings, so both 1 and "1" set sex to 1, while a
        // value such as "M" makes getInt throw JSONException.
        if (json.has("sex")) {
            if (json.isNull("sex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sex' to null.");
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$sex((int) json.getInt("sex"));
            }
        }
        if (json.has("imageUrl")) {
            if (json.isNull("imageUrl")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$imageUrl(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$imageUrl((String) json.getString("imageUrl"));
            }
        }
        if (json.has("mobile")) {
            if (json.isNull("mobile")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$mobile(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$mobile((String) json.getString("mobile"));
            }
        }
        if (json.has("hospitalName")) {
            if (json.isNull("hospitalName")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$hospitalName(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$hospitalName((String) json.getString("hospitalName"));
            }
        }
        if (json.has("deptCode")) {
            if (json.isNull("deptCode")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptCode(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptCode((String) json.getString("deptCode"));
            }
        }
        if (json.has("deptName")) {
            if (json.isNull("deptName")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptName(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptName((String) json.getString("deptName"));
            }
        }
        if (json.has("levelCode")) {
            if (json.isNull("levelCode")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelCode(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelCode((String) json.getString("levelCode"));
            }
        }
        if (json.has("levelName")) {
            if (json.isNull("levelName")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelName(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelName((String) json.getString("levelName"));
            }
        }
        if (json.has("authStatus")) {
            if (json.isNull("authStatus")) {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$authStatus(null);
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$authStatus((String) json.getString("authStatus"));
            }
        }
        if (json.has("titleAuthStatus")) {
            if (json.isNull("titleAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'titleAuthStatus' to null.");
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$titleAuthStatus((int) json.getInt("titleAuthStatus"));
            }
        }
        if (json.has("physicianAuthStatus")) {
            if (json.isNull("physicianAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'physicianAuthStatus' to null.");
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$physicianAuthStatus((int) json.getInt("physicianAuthStatus"));
            }
        }
        if (json.has("profileAuthStatus")) {
            if (json.isNull("profileAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'profileAuthStatus' to null.");
            } else {
                ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$profileAuthStatus((int) json.getInt("profileAuthStatus"));
            }
        }
        // Returns the object created at the start, with every applied key already written through
        // its setter.
        return obj;
    }

    /**
     * Streams one JSON object into a DoctorSaveBaseInfoBean built with new and then returns
     * realm.f(obj). Keys may arrive in any order, and a key that appears twice is applied twice,
     * so its last value wins. Unrecognized keys are skipped with skipValue, including any nested
     * object or array under them.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DoctorSaveBaseInfoBean createFromJsonReader(Realm realm, JsonReader reader) throws IOException {
        DoctorSaveBaseInfoBean obj = new DoctorSaveBaseInfoBean();
        // beginObject requires the next token to open an object; a top-level array or scalar makes
        // it throw before any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("accessToken")) {
                // A JSON null must be consumed with skipValue before the next nextName call; left
                // in place, the reader would not be positioned at a name and that call would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$accessToken(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$accessToken((String) reader.nextString());
                }
            } else if (name.equals("tokenType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$tokenType(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$tokenType((String) reader.nextString());
                }
            } else if (name.equals("refreshToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$refreshToken(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$refreshToken((String) reader.nextString());
                }
            } else if (name.equals("expiresIn")) {
                // For non-nullable fields the null is consumed and IllegalArgumentException is
                // thrown, so parsing stops and realm.f is never reached.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expiresIn' to null.");
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$expiresIn((long) reader.nextLong());
                }
            } else if (name.equals("uid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$uid(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$uid((String) reader.nextString());
                }
            } else if (name.equals("patientCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$patientCode(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$patientCode((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("nickname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$nickname(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$nickname((String) reader.nextString());
                }
            } else if (name.equals("sex")) {
                // nextInt throws NumberFormatException when the value cannot be exactly
                // represented as an int, for example 1.5 or 3000000000.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sex' to null.");
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$sex((int) reader.nextInt());
                }
            } else if (name.equals("imageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$imageUrl(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$imageUrl((String) reader.nextString());
                }
            } else if (name.equals("mobile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$mobile(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$mobile((String) reader.nextString());
                }
            } else if (name.equals("hospitalName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$hospitalName(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$hospitalName((String) reader.nextString());
                }
            } else if (name.equals("deptCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptCode(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptCode((String) reader.nextString());
                }
            } else if (name.equals("deptName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptName(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$deptName((String) reader.nextString());
                }
            } else if (name.equals("levelCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelCode(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelCode((String) reader.nextString());
                }
            } else if (name.equals("levelName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelName(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$levelName((String) reader.nextString());
                }
            } else if (name.equals("authStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$authStatus(null);
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$authStatus((String) reader.nextString());
                }
            } else if (name.equals("titleAuthStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'titleAuthStatus' to null.");
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$titleAuthStatus((int) reader.nextInt());
                }
            } else if (name.equals("physicianAuthStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'physicianAuthStatus' to null.");
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$physicianAuthStatus((int) reader.nextInt());
                }
            } else if (name.equals("profileAuthStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'profileAuthStatus' to null.");
                } else {
                    ((DoctorSaveBaseInfoBeanRealmProxyInterface) obj).realmSet$profileAuthStatus((int) reader.nextInt());
                }
            } else {
                // Keys outside the twenty fields are skipped whole, so extra fields in the input
                // do not stop parsing.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace; the loop above ends only once hasNext reports no
        // further names in this object.
        reader.endObject();
        // The local obj is passed to realm.f and that call's result is returned, so callers
        // receive what realm.f produces, not obj itself.
        return realm.f(obj);
    }

    /**
     * Decides whether object needs copying. An object whose proxyState.f() has a different ʻ value
     * than realm is rejected; one whose proxyState.f() reports the same ˎ() string as realm is
     * returned unchanged; otherwise a copy cached earlier in the same pass is reused, or copy
     * makes a new one. The update flag is only passed through to copy.
     */
    public static DoctorSaveBaseInfoBean copyOrUpdate(Realm realm, DoctorSaveBaseInfoBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Only proxies whose proxyState.f() is non-null are checked; unmanaged beans skip
            // straight to the next test.
            if (realmObjectProxy.realmGet$proxyState().f() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().f();
                // Uses != on the ʻ fields, so object values must be the same reference and
                // primitive values must be equal for the copy to go ahead.
                if (otherRealm.ʻ != realm.ʻ) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // An object already held under the same ˎ() string as realm needs no copy and is
            // returned as the same reference.
            if (realmObjectProxy.realmGet$proxyState().f() != null && realmObjectProxy.realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.ʿ.get();
        // The cache maps source objects to copies made earlier in the same operation, so one
        // source passed twice yields one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DoctorSaveBaseInfoBean) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Makes a new object through realm.f(DoctorSaveBaseInfoBean.class, false, empty list) and
     * fills all twenty fields from newObject through the proxy interface. The cache check repeats
     * the one in copyOrUpdate, so direct callers also get at most one copy per source.
     */
    public static DoctorSaveBaseInfoBean copy(Realm realm, DoctorSaveBaseInfoBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DoctorSaveBaseInfoBean) cachedRealmObject;
        } else {
            DoctorSaveBaseInfoBean realmObject = realm.f(DoctorSaveBaseInfoBean.class, false, Collections.<String>emptyList());
            // The copy is registered before its fields are filled, so any lookup in cache while
            // the fields are being set already finds the new object.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            DoctorSaveBaseInfoBeanRealmProxyInterface realmObjectSource = (DoctorSaveBaseInfoBeanRealmProxyInterface) newObject;
            DoctorSaveBaseInfoBeanRealmProxyInterface realmObjectCopy = (DoctorSaveBaseInfoBeanRealmProxyInterface) realmObject;

            // Each field is read from the source with its getter and written with the copy's
            // setter, in field order; null strings pass through as null, and the integers keep
            // their values since both sides use the same Java types.
            realmObjectCopy.realmSet$accessToken(realmObjectSource.realmGet$accessToken());
            realmObjectCopy.realmSet$tokenType(realmObjectSource.realmGet$tokenType());
            realmObjectCopy.realmSet$refreshToken(realmObjectSource.realmGet$refreshToken());
            realmObjectCopy.realmSet$expiresIn(realmObjectSource.realmGet$expiresIn());
            realmObjectCopy.realmSet$uid(realmObjectSource.realmGet$uid());
            realmObjectCopy.realmSet$patientCode(realmObjectSource.realmGet$patientCode());
            realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
            realmObjectCopy.realmSet$nickname(realmObjectSource.realmGet$nickname());
            realmObjectCopy.realmSet$sex(realmObjectSource.realmGet$sex());
            realmObjectCopy.realmSet$imageUrl(realmObjectSource.realmGet$imageUrl());
            realmObjectCopy.realmSet$mobile(realmObjectSource.realmGet$mobile());
            realmObjectCopy.realmSet$hospitalName(realmObjectSource.realmGet$hospitalName());
            realmObjectCopy.realmSet$deptCode(realmObjectSource.realmGet$deptCode());
            realmObjectCopy.realmSet$deptName(realmObjectSource.realmGet$deptName());
            realmObjectCopy.realmSet$levelCode(realmObjectSource.realmGet$levelCode());
            realmObjectCopy.realmSet$levelName(realmObjectSource.realmGet$levelName());
            realmObjectCopy.realmSet$authStatus(realmObjectSource.realmGet$authStatus());
            realmObjectCopy.realmSet$titleAuthStatus(realmObjectSource.realmGet$titleAuthStatus());
            realmObjectCopy.realmSet$physicianAuthStatus(realmObjectSource.realmGet$physicianAuthStatus());
            realmObjectCopy.realmSet$profileAuthStatus(realmObjectSource.realmGet$profileAuthStatus());
            return realmObject;
        }
    }

    /**
     * Writes object into a new table row with native setters instead of creating a proxy, and
     * returns that row's index. An object already held under the same ˎ() string as realm is not
     * written again; its current row index is returned instead.
     */
    public static long insert(Realm realm, DoctorSaveBaseInfoBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        // The table comes from realm.k and the column indexes from realm.ʾ.k for this class; the
        // cast requires the latter to be this class's column info.
        Table table = realm.k(DoctorSaveBaseInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        DoctorSaveBaseInfoBeanColumnInfo columnInfo = (DoctorSaveBaseInfoBeanColumnInfo) realm.ʾ.k(DoctorSaveBaseInfoBean.class);
        // OsObject.u supplies the new row's index, which goes into cache before any field is
        // written, so after the method returns callers can find the row for this object in cache.
        long rowIndex = OsObject.u(realm.ʽ, table);
        cache.put(object, rowIndex);
        String realmGet$accessToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$accessToken();
        // Null strings are skipped rather than written, so those columns keep whatever the new row
        // holds; insertOrUpdate differs here by writing null explicitly.
        if (realmGet$accessToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, realmGet$accessToken, false);
        }
        String realmGet$tokenType = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$tokenType();
        if (realmGet$tokenType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, realmGet$tokenType, false);
        }
        String realmGet$refreshToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$refreshToken();
        if (realmGet$refreshToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, realmGet$refreshToken, false);
        }
        // Integer fields are always written since the primitive getters cannot return null; sex
        // and the status ints widen to long for nativeSetLong.
        Table.nativeSetLong(tableNativePtr, columnInfo.expiresInIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$expiresIn(), false);
        String realmGet$uid = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        }
        String realmGet$patientCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$patientCode();
        if (realmGet$patientCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, realmGet$patientCode, false);
        }
        String realmGet$name = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$nickname = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$nickname();
        if (realmGet$nickname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, realmGet$nickname, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sexIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$sex(), false);
        String realmGet$imageUrl = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
        }
        String realmGet$mobile = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$mobile();
        if (realmGet$mobile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobileIndex, rowIndex, realmGet$mobile, false);
        }
        String realmGet$hospitalName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$hospitalName();
        if (realmGet$hospitalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, realmGet$hospitalName, false);
        }
        String realmGet$deptCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptCode();
        if (realmGet$deptCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, realmGet$deptCode, false);
        }
        String realmGet$deptName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptName();
        if (realmGet$deptName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, realmGet$deptName, false);
        }
        String realmGet$levelCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelCode();
        if (realmGet$levelCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, realmGet$levelCode, false);
        }
        String realmGet$levelName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelName();
        if (realmGet$levelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNameIndex, rowIndex, realmGet$levelName, false);
        }
        String realmGet$authStatus = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$authStatus();
        if (realmGet$authStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authStatusIndex, rowIndex, realmGet$authStatus, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$titleAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$physicianAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$profileAuthStatus(), false);
        // Returns the index from OsObject.u, the same value stored in cache for object.
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator as insert does, but fetches the table, its native
     * pointer and the column info once for the whole batch, and returns nothing; callers read the
     * row indexes from cache.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DoctorSaveBaseInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        DoctorSaveBaseInfoBeanColumnInfo columnInfo = (DoctorSaveBaseInfoBeanColumnInfo) realm.ʾ.k(DoctorSaveBaseInfoBean.class);
        DoctorSaveBaseInfoBean object = null;
        while (objects.hasNext()) {
            object = (DoctorSaveBaseInfoBean) objects.next();
            // Objects already in cache are skipped, so one instance listed twice produces one row:
            // with an empty cache, iterating a, b, a writes two rows and leaves two cache entries.
            if(!cache.containsKey(object)) {
                // An object already held under the same ˎ() string as realm only has its existing
                // row index cached; continue moves on without writing it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                // From here each field is written exactly as in insert, with null strings skipped.
                long rowIndex = OsObject.u(realm.ʽ, table);
                cache.put(object, rowIndex);
                String realmGet$accessToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$accessToken();
                if (realmGet$accessToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, realmGet$accessToken, false);
                }
                String realmGet$tokenType = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$tokenType();
                if (realmGet$tokenType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, realmGet$tokenType, false);
                }
                String realmGet$refreshToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$refreshToken();
                if (realmGet$refreshToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, realmGet$refreshToken, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.expiresInIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$expiresIn(), false);
                String realmGet$uid = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$uid();
                if (realmGet$uid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
                }
                String realmGet$patientCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$patientCode();
                if (realmGet$patientCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, realmGet$patientCode, false);
                }
                String realmGet$name = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$nickname = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$nickname();
                if (realmGet$nickname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, realmGet$nickname, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sexIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$sex(), false);
                String realmGet$imageUrl = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
                }
                String realmGet$mobile = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$mobile();
                if (realmGet$mobile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobileIndex, rowIndex, realmGet$mobile, false);
                }
                String realmGet$hospitalName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$hospitalName();
                if (realmGet$hospitalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, realmGet$hospitalName, false);
                }
                String realmGet$deptCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptCode();
                if (realmGet$deptCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, realmGet$deptCode, false);
                }
                String realmGet$deptName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptName();
                if (realmGet$deptName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, realmGet$deptName, false);
                }
                String realmGet$levelCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelCode();
                if (realmGet$levelCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, realmGet$levelCode, false);
                }
                String realmGet$levelName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelName();
                if (realmGet$levelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelNameIndex, rowIndex, realmGet$levelName, false);
                }
                String realmGet$authStatus = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$authStatus();
                if (realmGet$authStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.authStatusIndex, rowIndex, realmGet$authStatus, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$titleAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$physicianAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$profileAuthStatus(), false);
            }
        }
    }

    /**
     * Follows the same steps as insert, except that a null string is stored with nativeSetNull
     * instead of being skipped, so all twenty columns are written. Every call that gets past the
     * first check takes a fresh row index from OsObject.u; no field is used to find an existing
     * row.
     */
    public static long insertOrUpdate(Realm realm, DoctorSaveBaseInfoBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DoctorSaveBaseInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        DoctorSaveBaseInfoBeanColumnInfo columnInfo = (DoctorSaveBaseInfoBeanColumnInfo) realm.ʾ.k(DoctorSaveBaseInfoBean.class);
        long rowIndex = OsObject.u(realm.ʽ, table);
        cache.put(object, rowIndex);
        String realmGet$accessToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$accessToken();
        if (realmGet$accessToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, realmGet$accessToken, false);
        } else {
            // Writing null explicitly makes the stored cell depend only on object's value, not on
            // what the new row held before.
            Table.nativeSetNull(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, false);
        }
        String realmGet$tokenType = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$tokenType();
        if (realmGet$tokenType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, realmGet$tokenType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, false);
        }
        String realmGet$refreshToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$refreshToken();
        if (realmGet$refreshToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, realmGet$refreshToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, false);
        }
        // expiresIn is written unconditionally, like the other integers, since its getter returns
        // a primitive long.
        Table.nativeSetLong(tableNativePtr, columnInfo.expiresInIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$expiresIn(), false);
        String realmGet$uid = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
        }
        String realmGet$patientCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$patientCode();
        if (realmGet$patientCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, realmGet$patientCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, false);
        }
        String realmGet$name = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$nickname = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$nickname();
        if (realmGet$nickname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, realmGet$nickname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nicknameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sexIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$sex(), false);
        String realmGet$imageUrl = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, false);
        }
        String realmGet$mobile = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$mobile();
        if (realmGet$mobile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobileIndex, rowIndex, realmGet$mobile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mobileIndex, rowIndex, false);
        }
        String realmGet$hospitalName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$hospitalName();
        if (realmGet$hospitalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, realmGet$hospitalName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, false);
        }
        String realmGet$deptCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptCode();
        if (realmGet$deptCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, realmGet$deptCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, false);
        }
        String realmGet$deptName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptName();
        if (realmGet$deptName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, realmGet$deptName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deptNameIndex, rowIndex, false);
        }
        String realmGet$levelCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelCode();
        if (realmGet$levelCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, realmGet$levelCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, false);
        }
        String realmGet$levelName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelName();
        if (realmGet$levelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNameIndex, rowIndex, realmGet$levelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelNameIndex, rowIndex, false);
        }
        String realmGet$authStatus = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$authStatus();
        if (realmGet$authStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authStatusIndex, rowIndex, realmGet$authStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.authStatusIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$titleAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$physicianAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$profileAuthStatus(), false);
        // Returns the index from OsObject.u, which is also the value now stored in cache for
        // object.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skipping rules as insertList: cached objects are
     * skipped, and objects already held under realm's ˎ() string only have their row index cached.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DoctorSaveBaseInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        DoctorSaveBaseInfoBeanColumnInfo columnInfo = (DoctorSaveBaseInfoBeanColumnInfo) realm.ʾ.k(DoctorSaveBaseInfoBean.class);
        DoctorSaveBaseInfoBean object = null;
        while (objects.hasNext()) {
            object = (DoctorSaveBaseInfoBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                // New rows here get all twenty columns written, null strings included, in the same
                // order as insertOrUpdate.
                long rowIndex = OsObject.u(realm.ʽ, table);
                cache.put(object, rowIndex);
                String realmGet$accessToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$accessToken();
                if (realmGet$accessToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, realmGet$accessToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.accessTokenIndex, rowIndex, false);
                }
                String realmGet$tokenType = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$tokenType();
                if (realmGet$tokenType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, realmGet$tokenType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tokenTypeIndex, rowIndex, false);
                }
                String realmGet$refreshToken = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$refreshToken();
                if (realmGet$refreshToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, realmGet$refreshToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.refreshTokenIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.expiresInIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$expiresIn(), false);
                String realmGet$uid = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$uid();
                if (realmGet$uid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
                }
                String realmGet$patientCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$patientCode();
                if (realmGet$patientCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, realmGet$patientCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.patientCodeIndex, rowIndex, false);
                }
                String realmGet$name = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$nickname = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$nickname();
                if (realmGet$nickname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, realmGet$nickname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nicknameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sexIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$sex(), false);
                String realmGet$imageUrl = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, false);
                }
                String realmGet$mobile = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$mobile();
                if (realmGet$mobile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobileIndex, rowIndex, realmGet$mobile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mobileIndex, rowIndex, false);
                }
                String realmGet$hospitalName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$hospitalName();
                if (realmGet$hospitalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, realmGet$hospitalName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, false);
                }
                String realmGet$deptCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptCode();
                if (realmGet$deptCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, realmGet$deptCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deptCodeIndex, rowIndex, false);
                }
                String realmGet$deptName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$deptName();
                if (realmGet$deptName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, realmGet$deptName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deptNameIndex, rowIndex, false);
                }
                String realmGet$levelCode = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelCode();
                if (realmGet$levelCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, realmGet$levelCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.levelCodeIndex, rowIndex, false);
                }
                String realmGet$levelName = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$levelName();
                if (realmGet$levelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelNameIndex, rowIndex, realmGet$levelName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.levelNameIndex, rowIndex, false);
                }
                String realmGet$authStatus = ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$authStatus();
                if (realmGet$authStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.authStatusIndex, rowIndex, realmGet$authStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.authStatusIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$titleAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$physicianAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, ((DoctorSaveBaseInfoBeanRealmProxyInterface)object).realmGet$profileAuthStatus(), false);
            }
        }
    }

    /**
     * Copies a managed object into a plain DoctorSaveBaseInfoBean built with new, reading each
     * field through the source's getters. Returns null for a null source or when currentDepth
     * exceeds maxDepth: with maxDepth 1, depth 1 copies and depth 2 returns null. The cache keeps
     * one copy per source across one detaching pass.
     */
    public static DoctorSaveBaseInfoBean createDetachedCopy(DoctorSaveBaseInfoBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DoctorSaveBaseInfoBean unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it if it is now reached at a lower depth.
            if (currentDepth >= cachedObject.f) {
                // Worked case: a copy cached with f equal to 1 and met again at depth 1 or 2 is
                // returned as it stands, without copying any field.
                return (DoctorSaveBaseInfoBean) cachedObject.u;
            } else {
                // Worked case: a copy cached with f equal to 3 and met at depth 1 is reused, its f
                // set to 1, and every field copied into it again below.
                unmanagedObject = (DoctorSaveBaseInfoBean) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new DoctorSaveBaseInfoBean();
            // A new copy is cached with the current depth before its fields are set.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        DoctorSaveBaseInfoBeanRealmProxyInterface unmanagedCopy = (DoctorSaveBaseInfoBeanRealmProxyInterface) unmanagedObject;
        DoctorSaveBaseInfoBeanRealmProxyInterface realmSource = (DoctorSaveBaseInfoBeanRealmProxyInterface) realmObject;
        // All twenty fields are copied whether the copy is new or reused, overwriting any changes
        // made to a reused copy since it was first filled.
        unmanagedCopy.realmSet$accessToken(realmSource.realmGet$accessToken());
        unmanagedCopy.realmSet$tokenType(realmSource.realmGet$tokenType());
        unmanagedCopy.realmSet$refreshToken(realmSource.realmGet$refreshToken());
        unmanagedCopy.realmSet$expiresIn(realmSource.realmGet$expiresIn());
        unmanagedCopy.realmSet$uid(realmSource.realmGet$uid());
        unmanagedCopy.realmSet$patientCode(realmSource.realmGet$patientCode());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$nickname(realmSource.realmGet$nickname());
        unmanagedCopy.realmSet$sex(realmSource.realmGet$sex());
        unmanagedCopy.realmSet$imageUrl(realmSource.realmGet$imageUrl());
        unmanagedCopy.realmSet$mobile(realmSource.realmGet$mobile());
        unmanagedCopy.realmSet$hospitalName(realmSource.realmGet$hospitalName());
        unmanagedCopy.realmSet$deptCode(realmSource.realmGet$deptCode());
        unmanagedCopy.realmSet$deptName(realmSource.realmGet$deptName());
        unmanagedCopy.realmSet$levelCode(realmSource.realmGet$levelCode());
        unmanagedCopy.realmSet$levelName(realmSource.realmGet$levelName());
        unmanagedCopy.realmSet$authStatus(realmSource.realmGet$authStatus());
        unmanagedCopy.realmSet$titleAuthStatus(realmSource.realmGet$titleAuthStatus());
        unmanagedCopy.realmSet$physicianAuthStatus(realmSource.realmGet$physicianAuthStatus());
        unmanagedCopy.realmSet$profileAuthStatus(realmSource.realmGet$profileAuthStatus());
        // Returns the same instance the cache now holds for realmObject.
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid(this) is false, without calling any
     * getter. Otherwise lists every field in order as {name:value} pairs joined by commas inside
     * DoctorSaveBaseInfoBean = proxy[...], for example DoctorSaveBaseInfoBean =
     * proxy[{accessToken:null},{tokenType:null},...]. Null strings print as the text null, and
     * each non-null string getter runs twice, once for the test and once for the value.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DoctorSaveBaseInfoBean = proxy[");
        stringBuilder.append("{accessToken:");
        stringBuilder.append(realmGet$accessToken() != null ? realmGet$accessToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tokenType:");
        stringBuilder.append(realmGet$tokenType() != null ? realmGet$tokenType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refreshToken:");
        stringBuilder.append(realmGet$refreshToken() != null ? realmGet$refreshToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiresIn:");
        // Integer values are appended directly because they cannot be null.
        stringBuilder.append(realmGet$expiresIn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(realmGet$uid() != null ? realmGet$uid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{patientCode:");
        stringBuilder.append(realmGet$patientCode() != null ? realmGet$patientCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickname:");
        stringBuilder.append(realmGet$nickname() != null ? realmGet$nickname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sex:");
        stringBuilder.append(realmGet$sex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageUrl:");
        stringBuilder.append(realmGet$imageUrl() != null ? realmGet$imageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobile:");
        stringBuilder.append(realmGet$mobile() != null ? realmGet$mobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hospitalName:");
        stringBuilder.append(realmGet$hospitalName() != null ? realmGet$hospitalName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deptCode:");
        stringBuilder.append(realmGet$deptCode() != null ? realmGet$deptCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deptName:");
        stringBuilder.append(realmGet$deptName() != null ? realmGet$deptName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelCode:");
        stringBuilder.append(realmGet$levelCode() != null ? realmGet$levelCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelName:");
        stringBuilder.append(realmGet$levelName() != null ? realmGet$levelName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authStatus:");
        stringBuilder.append(realmGet$authStatus() != null ? realmGet$authStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{titleAuthStatus:");
        stringBuilder.append(realmGet$titleAuthStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{physicianAuthStatus:");
        stringBuilder.append(realmGet$physicianAuthStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileAuthStatus:");
        stringBuilder.append(realmGet$profileAuthStatus());
        stringBuilder.append("}");
        // The closing bracket follows profileAuthStatus with no trailing comma, since commas are
        // added only between pairs.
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
     * Combines the ˎ() string, the table name from ˊ() and the row index, the same three values
     * equals compares, so equal proxies hash alike. Field values play no part, so changing a field
     * leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().ˎ();
        String tableName = proxyState.u().getTable().ˊ();
        long rowIndex = proxyState.u().getIndex();

        // Starts at 17 and multiplies by 31 before adding each part, so the order of the three
        // parts affects the result; a null string adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves: row 5 gives 5,
        // and row 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of exactly this class and share the ˎ() string, the
     * table name and the row index. Field values are never compared, so two rows holding identical
     * data are unequal, while two proxy instances on one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain DoctorSaveBaseInfoBean is never equal to this
        // proxy, even with identical field values, and neither is an instance of a subclass.
        if (o == null || getClass() != o.getClass()) return false;

        DoctorSaveBaseInfoBeanRealmProxy aDoctorSaveBaseInfoBean = (DoctorSaveBaseInfoBeanRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aDoctorSaveBaseInfoBean.proxyState.f().ˎ();
        // Null-safe comparison: two null strings count as equal, and one null with one non-null
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aDoctorSaveBaseInfoBean.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row indexes are compared as longs only after both string comparisons have matched.
        if (proxyState.u().getIndex() != aDoctorSaveBaseInfoBean.proxyState.u().getIndex()) return false;

        return true;
    }

}

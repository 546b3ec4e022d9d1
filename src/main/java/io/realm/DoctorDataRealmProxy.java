/*
 * Binds DoctorData objects to rows of the class_DoctorData table, a 21-column table whose rows are
 * found by the String column mobile. DoctorDataColumnInfo holds one column index per field, and
 * validateTable builds it after checking the stored table's columns, types and nullability. The
 * instance accessors read and write the current row through proxyState using those indexes. The
 * static methods bring whole objects in, from JSON, by copying through the accessors, or by direct
 * native table writes, each carrying an identity cache so one object maps to one row. The special
 * list recurses into RealmStringRealmProxy, and createDetachedCopy goes the other way, into plain
 * DoctorData objects.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.alsanix.skymonkey.doctor.bean.realmbean.DoctorData;
import com.alsanix.skymonkey.doctor.bean.realmbean.RealmString;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each override below routes a DoctorData field to a column of the row held by proxyState, so
 * reading a field on an instance of this class returns the stored column value rather than a Java
 * field of the superclass. Instances are wired up by realm$injectObjectContext, and the static
 * helpers build them only after filling the object context that method reads.
 */
@SuppressWarnings("all")
public class DoctorDataRealmProxy extends DoctorData
        implements RealmObjectProxy, DoctorDataRealmProxyInterface {

    /**
     * Holds one column index per persisted field, 21 in all, matching the count passed to super.
     * Indexes are resolved by name once per table, so accessors never search by field name. A
     * field added to the model has to be added to both constructors and to f(ColumnInfo,
     * ColumnInfo); otherwise a copied instance keeps the default 0 for that index and reads or
     * writes column 0 instead.
     */
    static final class  DoctorDataColumnInfo extends ColumnInfo {
        /**
         * Index of the String column used as the row key; validateTable also requires it to equal
         * what table.ʾ() reports for that table.
         */
        long mobileIndex;
        long servicePhoneIndex;
        long nameIndex;
        long hospitalNameIndex;
        long deptNameIndex;
        /**
         * This field and the seven after it, through bankCardNumIndex, point at INTEGER columns;
         * the accessors widen int to long on write and narrow back with a cast on read.
         */
        long physicianAuthStatusIndex;
        long titleAuthStatusIndex;
        long profileAuthStatusIndex;
        long imageStatusIndex;
        long specialStatusIndex;
        long biographyStatusIndex;
        long academicAchievementsStatusIndex;
        long bankCardNumIndex;
        long imageIndex;
        /**
         * Index of the LIST column whose entries link to rows of class_RealmString, not a scalar
         * column; it is read with getLinkList and nativeGetLinkView rather than getString or
         * getLong.
         */
        long specialIndex;
        long biographyIndex;
        long academicAchievementsIndex;
        /**
         * This index and the next one point at BOOLEAN columns that validateTable requires to be
         * non-nullable, matching the primitive boolean accessors.
         */
        long isSetPayPasswordIndex;
        long isSetLoginPasswordIndex;
        long titleNameIndex;
        long scoreIndex;

        /**
         * Resolves each index with f(table, name, type), passing the field name and the type this
         * class expects; the name strings must match those in FIELD_NAMES and
         * createRealmObjectSchema or lookups and schema fall out of step. The realm argument is
         * not used in this body.
         */
        DoctorDataColumnInfo(SharedRealm realm, Table table) {
            super(21);
            this.mobileIndex = f(table, "mobile", RealmFieldType.STRING);
            this.servicePhoneIndex = f(table, "servicePhone", RealmFieldType.STRING);
            this.nameIndex = f(table, "name", RealmFieldType.STRING);
            this.hospitalNameIndex = f(table, "hospitalName", RealmFieldType.STRING);
            this.deptNameIndex = f(table, "deptName", RealmFieldType.STRING);
            this.physicianAuthStatusIndex = f(table, "physicianAuthStatus", RealmFieldType.INTEGER);
            this.titleAuthStatusIndex = f(table, "titleAuthStatus", RealmFieldType.INTEGER);
            this.profileAuthStatusIndex = f(table, "profileAuthStatus", RealmFieldType.INTEGER);
            this.imageStatusIndex = f(table, "imageStatus", RealmFieldType.INTEGER);
            this.specialStatusIndex = f(table, "specialStatus", RealmFieldType.INTEGER);
            this.biographyStatusIndex = f(table, "biographyStatus", RealmFieldType.INTEGER);
            this.academicAchievementsStatusIndex = f(table, "academicAchievementsStatus", RealmFieldType.INTEGER);
            this.bankCardNumIndex = f(table, "bankCardNum", RealmFieldType.INTEGER);
            this.imageIndex = f(table, "image", RealmFieldType.STRING);
            this.specialIndex = f(table, "special", RealmFieldType.LIST);
            this.biographyIndex = f(table, "biography", RealmFieldType.STRING);
            this.academicAchievementsIndex = f(table, "academicAchievements", RealmFieldType.STRING);
            this.isSetPayPasswordIndex = f(table, "isSetPayPassword", RealmFieldType.BOOLEAN);
            this.isSetLoginPasswordIndex = f(table, "isSetLoginPassword", RealmFieldType.BOOLEAN);
            this.titleNameIndex = f(table, "titleName", RealmFieldType.STRING);
            this.scoreIndex = f(table, "score", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the base class receives src and the mutable flag, then f(src, this)
         * copies all 21 indexes, so the new instance starts with exactly the mapping src had.
         */
        DoctorDataColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            f(src, this);
        }

        @Override
        protected final ColumnInfo f(boolean mutable) {
            return new DoctorDataColumnInfo(this, mutable);
        }

        @Override
        protected final void f(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DoctorDataColumnInfo src = (DoctorDataColumnInfo) rawSrc;
            final DoctorDataColumnInfo dst = (DoctorDataColumnInfo) rawDst;
            dst.mobileIndex = src.mobileIndex;
            dst.servicePhoneIndex = src.servicePhoneIndex;
            dst.nameIndex = src.nameIndex;
            dst.hospitalNameIndex = src.hospitalNameIndex;
            dst.deptNameIndex = src.deptNameIndex;
            dst.physicianAuthStatusIndex = src.physicianAuthStatusIndex;
            dst.titleAuthStatusIndex = src.titleAuthStatusIndex;
            dst.profileAuthStatusIndex = src.profileAuthStatusIndex;
            dst.imageStatusIndex = src.imageStatusIndex;
            dst.specialStatusIndex = src.specialStatusIndex;
            dst.biographyStatusIndex = src.biographyStatusIndex;
            dst.academicAchievementsStatusIndex = src.academicAchievementsStatusIndex;
            dst.bankCardNumIndex = src.bankCardNumIndex;
            dst.imageIndex = src.imageIndex;
            dst.specialIndex = src.specialIndex;
            dst.biographyIndex = src.biographyIndex;
            dst.academicAchievementsIndex = src.academicAchievementsIndex;
            dst.isSetPayPasswordIndex = src.isSetPayPasswordIndex;
            dst.isSetLoginPasswordIndex = src.isSetLoginPasswordIndex;
            dst.titleNameIndex = src.titleNameIndex;
            dst.scoreIndex = src.scoreIndex;
        }
    }

    /**
     * The 21 persisted field names in column order, the same order as the index fields, the schema
     * calls and the validateTable checks. The list is wrapped unmodifiable, so a caller of
     * getFieldNames that tries to add or remove gets UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mobile");
        fieldNames.add("servicePhone");
        fieldNames.add("name");
        fieldNames.add("hospitalName");
        fieldNames.add("deptName");
        fieldNames.add("physicianAuthStatus");
        fieldNames.add("titleAuthStatus");
        fieldNames.add("profileAuthStatus");
        fieldNames.add("imageStatus");
        fieldNames.add("specialStatus");
        fieldNames.add("biographyStatus");
        fieldNames.add("academicAchievementsStatus");
        fieldNames.add("bankCardNum");
        fieldNames.add("image");
        fieldNames.add("special");
        fieldNames.add("biography");
        fieldNames.add("academicAchievements");
        fieldNames.add("isSetPayPassword");
        fieldNames.add("isSetLoginPassword");
        fieldNames.add("titleName");
        fieldNames.add("score");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Filled from the object context by realm$injectObjectContext; every accessor takes its column
     * index from here, so it is null until that method has run.
     */
    private DoctorDataColumnInfo columnInfo;
    /**
     * Created in realm$injectObjectContext and never replaced afterwards, because that method
     * returns early once this is non-null; every getter and setter goes through it.
     */
    private ProxyState<DoctorData> proxyState;
    /**
     * Cache for realmGet$special: built on the first read and then handed back as the same
     * RealmList object. No code in this class resets it, so it stays bound to the link list it was
     * first built from.
     */
    private RealmList<RealmString> special;

    /**
     * Package-private, so new proxies are made from inside io.realm, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do right after filling the object context.
     */
    DoctorDataRealmProxy() {
        proxyState.ʽ();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.ʿ.get();
        // The cast throws ClassCastException if the context holds column info of another model
        // class, so the context must have been filled for DoctorData.
        this.columnInfo = (DoctorDataColumnInfo) context.c();
        this.proxyState = new ProxyState<DoctorData>(this);
        // The four context values are passed to the new ProxyState one per call in this order;
        // columnInfo is assigned before proxyState, so once proxyState is non-null both are set.
        proxyState.f(context.f());
        proxyState.f(context.u());
        proxyState.f(context.k());
        proxyState.f(context.ʻ());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$mobile() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.mobileIndex);
    }

    @Override
    public void realmSet$mobile(String value) {
        if (proxyState.ʼ()) {
            // Primary Key
            return;
        }
        proxyState.f().ˈ();
        throw new RealmException("Primary key field 'mobile' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$servicePhone() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.servicePhoneIndex);
    }

    @Override
    public void realmSet$servicePhone(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.servicePhoneIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.servicePhoneIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.servicePhoneIndex);
        } else {
            proxyState.u().setString(columnInfo.servicePhoneIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.nameIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.nameIndex, proxyState.u().getIndex(), value, true);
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$hospitalName() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.hospitalNameIndex);
    }

    @Override
    public void realmSet$hospitalName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.hospitalNameIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.hospitalNameIndex, proxyState.u().getIndex(), value, true);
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deptName() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.deptNameIndex);
    }

    @Override
    public void realmSet$deptName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.deptNameIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.deptNameIndex, proxyState.u().getIndex(), value, true);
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

    @Override
    @SuppressWarnings("cast")
    public int realmGet$physicianAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.physicianAuthStatusIndex);
    }

    @Override
    public void realmSet$physicianAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.physicianAuthStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.physicianAuthStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$titleAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.titleAuthStatusIndex);
    }

    @Override
    public void realmSet$titleAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.titleAuthStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.titleAuthStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$profileAuthStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.profileAuthStatusIndex);
    }

    @Override
    public void realmSet$profileAuthStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.profileAuthStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.profileAuthStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$imageStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.imageStatusIndex);
    }

    @Override
    public void realmSet$imageStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.imageStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.imageStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$specialStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.specialStatusIndex);
    }

    @Override
    public void realmSet$specialStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.specialStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.specialStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$biographyStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.biographyStatusIndex);
    }

    @Override
    public void realmSet$biographyStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.biographyStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.biographyStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$academicAchievementsStatus() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.academicAchievementsStatusIndex);
    }

    @Override
    public void realmSet$academicAchievementsStatus(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.academicAchievementsStatusIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.academicAchievementsStatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$bankCardNum() {
        proxyState.f().ˈ();
        return (int) proxyState.u().getLong(columnInfo.bankCardNumIndex);
    }

    @Override
    public void realmSet$bankCardNum(int value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.bankCardNumIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setLong(columnInfo.bankCardNumIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$image() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.imageIndex);
    }

    @Override
    public void realmSet$image(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.imageIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.imageIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.imageIndex);
        } else {
            proxyState.u().setString(columnInfo.imageIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<RealmString> realmGet$special() {
        proxyState.f().ˈ();
        // use the cached value if available
        if (special != null) {
            return special;
        } else {
            LinkView linkView = proxyState.u().getLinkList(columnInfo.specialIndex);
            special = new RealmList<RealmString>(RealmString.class, linkView, proxyState.f());
            return special;
        }
    }

    @Override
    public void realmSet$special(RealmList<RealmString> value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.k().contains("special")) {
                return;
            }
            // Only a non-null list for which value.ʿ() is false is rebuilt: a null element, or one
            // RealmObject.isManaged reports as managed, is kept as it is, and every other element
            // is replaced by what realm.f(item) returns. The caller's list object is not changed;
            // value now refers to the new list.
            if (value != null && !value.ʿ()) {
                RealmList<RealmString> original = value;
                value = new RealmList<RealmString>();
                Realm realm = (Realm) proxyState.f();
                for (java.util.Iterator<RealmString> it = original.iterator(); it.hasNext();) {
                    RealmString item = it.next();
                    if (item == null || RealmObject.isManaged(item)) {
                        value.c(item);
                    } else {
                        value.c(realm.f(item));
                    }
                }
            }
        }

        // Shared path for both branches: after proxyState.f().ˈ(), the link list at specialIndex
        // is fetched from the row object.
        proxyState.f().ˈ();
        LinkView links = proxyState.u().getLinkList(columnInfo.specialIndex);
        // links.f() runs before the null check, so a null value ends the call with the list as
        // links.f() left it and nothing added.
        links.f();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // An element must be both managed and valid; one that fails throws
            // IllegalArgumentException after links.f() has run and after earlier elements have
            // already been passed to links.k, so the list is left holding only those earlier
            // elements.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Same-Realm membership is tested by comparing the two proxyState.f() references with
            // !=, not with equals.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().f() != proxyState.f()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the element's row index, taken from its own proxy state, is passed to links.k;
            // the element object itself is not kept.
            links.k(((RealmObjectProxy)linkedObject).realmGet$proxyState().u().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$biography() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.biographyIndex);
    }

    @Override
    public void realmSet$biography(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.biographyIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.biographyIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.biographyIndex);
        } else {
            proxyState.u().setString(columnInfo.biographyIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$academicAchievements() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.academicAchievementsIndex);
    }

    @Override
    public void realmSet$academicAchievements(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.academicAchievementsIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.academicAchievementsIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.academicAchievementsIndex);
        } else {
            proxyState.u().setString(columnInfo.academicAchievementsIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSetPayPassword() {
        proxyState.f().ˈ();
        return (boolean) proxyState.u().getBoolean(columnInfo.isSetPayPasswordIndex);
    }

    @Override
    public void realmSet$isSetPayPassword(boolean value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.isSetPayPasswordIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setBoolean(columnInfo.isSetPayPasswordIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSetLoginPassword() {
        proxyState.f().ˈ();
        return (boolean) proxyState.u().getBoolean(columnInfo.isSetLoginPasswordIndex);
    }

    @Override
    public void realmSet$isSetLoginPassword(boolean value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            proxyState.u().getTable().f(columnInfo.isSetLoginPasswordIndex, proxyState.u().getIndex(), value, true);
            return;
        }
        proxyState.f().ˈ();
        proxyState.u().setBoolean(columnInfo.isSetLoginPasswordIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$titleName() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.titleNameIndex);
    }

    @Override
    public void realmSet$titleName(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.titleNameIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.titleNameIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.titleNameIndex);
        } else {
            proxyState.u().setString(columnInfo.titleNameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$score() {
        proxyState.f().ˈ();
        return (java.lang.String) proxyState.u().getString(columnInfo.scoreIndex);
    }

    @Override
    public void realmSet$score(String value) {
        if (proxyState.ʼ()) {
            if (!proxyState.c()) {
                return;
            }
            if (value == null) {
                proxyState.u().getTable().f(columnInfo.scoreIndex, proxyState.u().getIndex(), true);
            } else {
                proxyState.u().getTable().f(columnInfo.scoreIndex, proxyState.u().getIndex(), value, true);
            }
            return;
        }
        proxyState.f().ˈ();
        if (value == null) {
            proxyState.u().setNull(columnInfo.scoreIndex);
        } else {
            proxyState.u().setString(columnInfo.scoreIndex, value);
        }
    }

    /**
     * Registers the DoctorData schema once: when realmSchema.k("DoctorData") is false it adds all
     * 21 fields in column order and returns the new schema; otherwise it returns what
     * realmSchema.f("DoctorData") gives without checking that schema's fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.k("DoctorData")) {
            RealmObjectSchema realmObjectSchema = realmSchema.u("DoctorData");
            // mobile is the only field declared with true for the first two flags; the String
            // fields pass (false, false, false) and the int and boolean fields pass (false, false,
            // true), so the flag pattern follows the Java type of each field.
            realmObjectSchema.u("mobile", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.u("servicePhone", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("hospitalName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("deptName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("physicianAuthStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("titleAuthStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("profileAuthStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("imageStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("specialStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("biographyStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("academicAchievementsStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("bankCardNum", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.u("image", RealmFieldType.STRING, false, false, false);
            // RealmString has to exist before the LIST field is added, because the next call
            // fetches it with realmSchema.f("RealmString") and passes it as the link target;
            // creating it here removes any need to register the two classes in a particular order.
            if (!realmSchema.k("RealmString")) {
                RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.u("special", RealmFieldType.LIST, realmSchema.f("RealmString"));
            realmObjectSchema.u("biography", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("academicAchievements", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("isSetPayPassword", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.u("isSetLoginPassword", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.u("titleName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.u("score", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.f("DoctorData");
    }

    /**
     * Checks that the stored class_DoctorData table matches this class and returns the column
     * indexes for it. Any mismatch throws RealmMigrationNeededException with sharedRealm.ʿ() as
     * its first argument, so the first failing check stops the method and later checks never run.
     * allowExtraColumns affects only the column-count check.
     */
    public static DoctorDataColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.f("class_DoctorData")) {
            throw new RealmMigrationNeededException(sharedRealm.ʿ(), "The 'DoctorData' class is missing from the schema for this Realm.");
        }
        // The table is fetched only after sharedRealm.f("class_DoctorData") has confirmed it
        // exists; the same name string is used in both calls and in getTableName.
        Table table = sharedRealm.u("class_DoctorData");
        final long columnCount = table.ʼ();
        // Example: a table with 20 columns fails at once; one with 22 fails too unless
        // allowExtraColumns is true, in which case the count is passed to RealmLog.u and checking
        // goes on. Extra columns are not examined further, since the checks below look up only the
        // 21 expected names.
        if (columnCount != 21) {
            if (columnCount < 21) {
                throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is less than expected - expected 21 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.u("Field count is more than expected - expected 21 but was %1$d", columnCount);
            } else {
                throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field count is more than expected - expected 21 but was " + columnCount);
            }
        }
        // Maps what table.ʻ(i) gives for each column i to what table.ʼ(i) gives; the checks below
        // look this map up by field name, so a missing name and a wrong type are reported
        // separately. Were two columns to give the same key, the later one would replace the
        // earlier in the HashMap.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.ʻ(i), table.ʼ(i));
        }

        // The indexes are resolved before any per-field check, so this constructor runs on a table
        // whose names and types are not yet confirmed; the checks that follow compare against the
        // indexes it produced.
        final DoctorDataColumnInfo columnInfo = new DoctorDataColumnInfo(sharedRealm, table);

        // mobile is checked first and most strictly: table.ʿ() must hold, table.ʾ() must equal
        // mobileIndex, the column must be STRING, table.u(mobileIndex) must be true, and table.ˏ
        // applied to the index of "mobile" must hold.
        if (!table.ʿ()) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Primary key not defined for field 'mobile' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.ʾ() != columnInfo.mobileIndex) {
            // The message names the column that table.ʾ() currently points to, read back through
            // table.ʻ, next to the expected field mobile.
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Primary Key annotation definition was changed, from field " + table.ʻ(table.ʾ()) + " to field mobile");
        }
        if (!columnTypes.containsKey("mobile")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'mobile' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mobile") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'mobile' in existing Realm file.");
        }
        if (!table.u(columnInfo.mobileIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "@PrimaryKey field 'mobile' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.ˏ(table.f("mobile"))) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Index not defined for field 'mobile' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // From here each field gets the same trio of checks in column order: presence in
        // columnTypes, the expected RealmFieldType, then the nullability test on its index.
        if (!columnTypes.containsKey("servicePhone")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'servicePhone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("servicePhone") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'servicePhone' in existing Realm file.");
        }
        // For String fields the nullability test is the reverse of the primitive one:
        // table.u(index) must be true here, while for int and boolean fields it must be false.
        if (!table.u(columnInfo.servicePhoneIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'servicePhone' is required. Either set @Required to field 'servicePhone' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.u(columnInfo.nameIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hospitalName")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'hospitalName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hospitalName") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'hospitalName' in existing Realm file.");
        }
        if (!table.u(columnInfo.hospitalNameIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'hospitalName' is required. Either set @Required to field 'hospitalName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deptName")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'deptName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deptName") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'deptName' in existing Realm file.");
        }
        if (!table.u(columnInfo.deptNameIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'deptName' is required. Either set @Required to field 'deptName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("physicianAuthStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'physicianAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("physicianAuthStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'physicianAuthStatus' in existing Realm file.");
        }
        // int fields require table.u(index) to be false; a column for which it is true throws, and
        // every int and boolean field below follows the same rule.
        if (table.u(columnInfo.physicianAuthStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'physicianAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'physicianAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("titleAuthStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'titleAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("titleAuthStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'titleAuthStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.titleAuthStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'titleAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'titleAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profileAuthStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'profileAuthStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileAuthStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'profileAuthStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.profileAuthStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'profileAuthStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'profileAuthStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("imageStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'imageStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'imageStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.imageStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'imageStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'imageStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("specialStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'specialStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("specialStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'specialStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.specialStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'specialStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'specialStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("biographyStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'biographyStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("biographyStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'biographyStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.biographyStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'biographyStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'biographyStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("academicAchievementsStatus")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'academicAchievementsStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("academicAchievementsStatus") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'academicAchievementsStatus' in existing Realm file.");
        }
        if (table.u(columnInfo.academicAchievementsStatusIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'academicAchievementsStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'academicAchievementsStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bankCardNum")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'bankCardNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bankCardNum") != RealmFieldType.INTEGER) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'int' for field 'bankCardNum' in existing Realm file.");
        }
        if (table.u(columnInfo.bankCardNumIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'bankCardNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'bankCardNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("image")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'image' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'image' in existing Realm file.");
        }
        if (!table.u(columnInfo.imageIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'image' is required. Either set @Required to field 'image' or migrate using RealmObjectSchema.setNullable().");
        }
        // The LIST field needs three checks instead of a nullability test: the column exists with
        // type LIST, the class_RealmString table exists, and the table that table.ʿ(specialIndex)
        // returns passes f(realmStringTable).
        if (!columnTypes.containsKey("special")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'special'");
        }
        if (columnTypes.get("special") != RealmFieldType.LIST) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'RealmString' for field 'special'");
        }
        if (!sharedRealm.f("class_RealmString")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing class 'class_RealmString' for field 'special'");
        }
        Table realmStringTable = sharedRealm.u("class_RealmString");
        if (!table.ʿ(columnInfo.specialIndex).f(realmStringTable)) {
            // The message reads the link target's name with ˊ() on both tables, so the two names
            // in it can be compared directly.
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid RealmList type for field 'special': '" + table.ʿ(columnInfo.specialIndex).ˊ() + "' expected - was '" + realmStringTable.ˊ() + "'");
        }
        if (!columnTypes.containsKey("biography")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'biography' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("biography") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'biography' in existing Realm file.");
        }
        if (!table.u(columnInfo.biographyIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'biography' is required. Either set @Required to field 'biography' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("academicAchievements")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'academicAchievements' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("academicAchievements") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'academicAchievements' in existing Realm file.");
        }
        if (!table.u(columnInfo.academicAchievementsIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'academicAchievements' is required. Either set @Required to field 'academicAchievements' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSetPayPassword")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'isSetPayPassword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSetPayPassword") != RealmFieldType.BOOLEAN) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'boolean' for field 'isSetPayPassword' in existing Realm file.");
        }
        // Boolean fields share the int rule: table.u(index) must be false, in line with the
        // primitive boolean accessors.
        if (table.u(columnInfo.isSetPayPasswordIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'isSetPayPassword' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSetPayPassword' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSetLoginPassword")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'isSetLoginPassword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSetLoginPassword") != RealmFieldType.BOOLEAN) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'boolean' for field 'isSetLoginPassword' in existing Realm file.");
        }
        if (table.u(columnInfo.isSetLoginPasswordIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'isSetLoginPassword' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSetLoginPassword' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("titleName")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'titleName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("titleName") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'titleName' in existing Realm file.");
        }
        if (!table.u(columnInfo.titleNameIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'titleName' is required. Either set @Required to field 'titleName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("score")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Missing field 'score' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("score") != RealmFieldType.STRING) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Invalid type 'String' for field 'score' in existing Realm file.");
        }
        if (!table.u(columnInfo.scoreIndex)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(sharedRealm.ʿ(), "Field 'score' is required. Either set @Required to field 'score' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reaching here means all 21 fields passed; the returned object is the same one built
        // before the checks began.
        return columnInfo;
    }

    /**
     * Returns the same literal that validateTable looks up, the class name after the class_
     * prefix.
     */
    public static String getTableName() {
        return "class_DoctorData";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy, so every caller sees the same
     * instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static DoctorData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // When json carries "special", that name goes into the exclusion list passed to realm.f at
        // creation, and the list is filled from the JSON further down instead.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("special")) {
            excludeFields.add("special");
        }
        DoctorData obj = null;
        // With update true the row is looked up by mobile first. org.json's isNull is also true
        // for a key that is absent, so a missing mobile takes the null-key lookup through table.ˑ;
        // the has-check further down runs only when that lookup finds no row.
        if (update) {
            Table table = realm.k(DoctorData.class);
            long pkColumnIndex = table.ʾ();
            long rowIndex;
            if (json.isNull("mobile")) {
                rowIndex = table.ˑ(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, json.getString("mobile"));
            }
            // -1 means no row matched. On a match the object context is filled with the row and
            // with the column info from realm.ʾ.k(DoctorData.class) before the proxy is
            // constructed, and objectContext.ʼ() runs in finally even if construction throws.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.ʿ.get();
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(DoctorData.class), false, Collections.<String> emptyList());
                    obj = new io.realm.DoctorDataRealmProxy();
                } finally {
                    objectContext.ʼ();
                }
            }
        }
        // Reached when update is false or no row matched: mobile must then be present as a key,
        // and its value, or null for a JSON null, is passed to realm.f together with the exclusion
        // list.
        if (obj == null) {
            if (!json.has("mobile")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mobile'.");
            }
            if (json.isNull("mobile")) {
                obj = (io.realm.DoctorDataRealmProxy) realm.f(DoctorData.class, null, true, excludeFields);
            } else {
                obj = (io.realm.DoctorDataRealmProxy) realm.f(DoctorData.class, json.getString("mobile"), true, excludeFields);
            }
        }
        // A String field is touched only when its key exists: a JSON null sets it to null and any
        // other value is read with getString and passed to the proxy setter.
        if (json.has("servicePhone")) {
            if (json.isNull("servicePhone")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$servicePhone(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$servicePhone((String) json.getString("servicePhone"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("hospitalName")) {
            if (json.isNull("hospitalName")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$hospitalName(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$hospitalName((String) json.getString("hospitalName"));
            }
        }
        if (json.has("deptName")) {
            if (json.isNull("deptName")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$deptName(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$deptName((String) json.getString("deptName"));
            }
        }
        // Primitive fields cannot hold null, so a JSON null throws here; by this point the String
        // fields above have already been set on obj, and with update true those writes have
        // reached the existing row.
        if (json.has("physicianAuthStatus")) {
            if (json.isNull("physicianAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'physicianAuthStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$physicianAuthStatus((int) json.getInt("physicianAuthStatus"));
            }
        }
        // Same rule as physicianAuthStatus: a present key with a JSON null throws, an absent key
        // leaves the stored value alone.
        if (json.has("titleAuthStatus")) {
            if (json.isNull("titleAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'titleAuthStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$titleAuthStatus((int) json.getInt("titleAuthStatus"));
            }
        }
        if (json.has("profileAuthStatus")) {
            if (json.isNull("profileAuthStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'profileAuthStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$profileAuthStatus((int) json.getInt("profileAuthStatus"));
            }
        }
        if (json.has("imageStatus")) {
            if (json.isNull("imageStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$imageStatus((int) json.getInt("imageStatus"));
            }
        }
        if (json.has("specialStatus")) {
            if (json.isNull("specialStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'specialStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$specialStatus((int) json.getInt("specialStatus"));
            }
        }
        if (json.has("biographyStatus")) {
            if (json.isNull("biographyStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'biographyStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$biographyStatus((int) json.getInt("biographyStatus"));
            }
        }
        if (json.has("academicAchievementsStatus")) {
            if (json.isNull("academicAchievementsStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'academicAchievementsStatus' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$academicAchievementsStatus((int) json.getInt("academicAchievementsStatus"));
            }
        }
        // getInt is applied to the raw JSON value, so a value org.json cannot read as an int
        // throws JSONException here rather than IllegalArgumentException.
        if (json.has("bankCardNum")) {
            if (json.isNull("bankCardNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bankCardNum' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$bankCardNum((int) json.getInt("bankCardNum"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$image(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$image((String) json.getString("image"));
            }
        }
        // A JSON null passes null to realmSet$special; an array clears the current list and
        // appends one RealmString per element, each created or updated with the same update flag.
        // getJSONArray throws JSONException if the value is not an array, and getJSONObject does
        // the same for an element that is not an object.
        if (json.has("special")) {
            if (json.isNull("special")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$special(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmGet$special().clear();
                JSONArray array = json.getJSONArray("special");
                // Example: for an array of two objects the loop runs twice and the list ends with
                // exactly two entries in array order, whatever it held before the clear.
                for (int i = 0; i < array.length(); i++) {
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((DoctorDataRealmProxyInterface) obj).realmGet$special().c(item);
                }
            }
        }
        if (json.has("biography")) {
            if (json.isNull("biography")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$biography(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$biography((String) json.getString("biography"));
            }
        }
        if (json.has("academicAchievements")) {
            if (json.isNull("academicAchievements")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$academicAchievements(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$academicAchievements((String) json.getString("academicAchievements"));
            }
        }
        // Boolean fields follow the int rule: JSON null throws, any other value goes through
        // getBoolean.
        if (json.has("isSetPayPassword")) {
            if (json.isNull("isSetPayPassword")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSetPayPassword' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$isSetPayPassword((boolean) json.getBoolean("isSetPayPassword"));
            }
        }
        if (json.has("isSetLoginPassword")) {
            if (json.isNull("isSetLoginPassword")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSetLoginPassword' to null.");
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$isSetLoginPassword((boolean) json.getBoolean("isSetLoginPassword"));
            }
        }
        if (json.has("titleName")) {
            if (json.isNull("titleName")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$titleName(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$titleName((String) json.getString("titleName"));
            }
        }
        if (json.has("score")) {
            if (json.isNull("score")) {
                ((DoctorDataRealmProxyInterface) obj).realmSet$score(null);
            } else {
                ((DoctorDataRealmProxyInterface) obj).realmSet$score((String) json.getString("score"));
            }
        }
        // Returns the managed object; fields absent from json keep their stored values when
        // updating, or whatever realm.f gave the new row otherwise.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged DoctorData, then passes it to
     * realm.f and returns that result. It never looks up an existing row; the only check on the
     * key is that some mobile entry appeared, and a mobile of null counts as present.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static DoctorData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Built as a plain DoctorData, so the realmSet$ calls below run DoctorData's own methods
        // rather than this class's row writes; in particular realmSet$mobile does not reach the
        // throwing override.
        DoctorData obj = new DoctorData();
        final DoctorDataRealmProxyInterface objProxy = (DoctorDataRealmProxyInterface) obj;
        reader.beginObject();
        // Set by any mobile entry, null included, and checked only after the whole object has been
        // consumed, so a missing key throws with the reader already past the closing brace.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mobile")) {
                // A JSON null has to be consumed with skipValue before the next nextName,
                // otherwise the reader would still be positioned on the unread value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mobile(null);
                } else {
                    objProxy.realmSet$mobile((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("servicePhone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$servicePhone(null);
                } else {
                    objProxy.realmSet$servicePhone((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("hospitalName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$hospitalName(null);
                } else {
                    objProxy.realmSet$hospitalName((String) reader.nextString());
                }
            } else if (name.equals("deptName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$deptName(null);
                } else {
                    objProxy.realmSet$deptName((String) reader.nextString());
                }
            } else if (name.equals("physicianAuthStatus")) {
                // For int fields a null is skipped and then rejected, so the reader is past the
                // value when the exception is thrown; nextInt throws for a token it cannot read as
                // an int.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'physicianAuthStatus' to null.");
                } else {
                    objProxy.realmSet$physicianAuthStatus((int) reader.nextInt());
                }
            } else if (name.equals("titleAuthStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'titleAuthStatus' to null.");
                } else {
                    objProxy.realmSet$titleAuthStatus((int) reader.nextInt());
                }
            } else if (name.equals("profileAuthStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'profileAuthStatus' to null.");
                } else {
                    objProxy.realmSet$profileAuthStatus((int) reader.nextInt());
                }
            } else if (name.equals("imageStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'imageStatus' to null.");
                } else {
                    objProxy.realmSet$imageStatus((int) reader.nextInt());
                }
            } else if (name.equals("specialStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'specialStatus' to null.");
                } else {
                    objProxy.realmSet$specialStatus((int) reader.nextInt());
                }
            } else if (name.equals("biographyStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'biographyStatus' to null.");
                } else {
                    objProxy.realmSet$biographyStatus((int) reader.nextInt());
                }
            } else if (name.equals("academicAchievementsStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'academicAchievementsStatus' to null.");
                } else {
                    objProxy.realmSet$academicAchievementsStatus((int) reader.nextInt());
                }
            } else if (name.equals("bankCardNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bankCardNum' to null.");
                } else {
                    objProxy.realmSet$bankCardNum((int) reader.nextInt());
                }
            } else if (name.equals("image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$image(null);
                } else {
                    objProxy.realmSet$image((String) reader.nextString());
                }
            } else if (name.equals("special")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$special(null);
                } else {
                    // A fresh list is set before the array is read, so a repeated "special" key
                    // replaces the earlier list instead of appending to it. Each element is read
                    // by RealmStringRealmProxy.createUsingJsonStream from the same reader, which
                    // must consume exactly one array element per call for the loop to stay in
                    // step.
                    objProxy.realmSet$special(new RealmList<RealmString>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$special().c(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("biography")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$biography(null);
                } else {
                    objProxy.realmSet$biography((String) reader.nextString());
                }
            } else if (name.equals("academicAchievements")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$academicAchievements(null);
                } else {
                    objProxy.realmSet$academicAchievements((String) reader.nextString());
                }
            } else if (name.equals("isSetPayPassword")) {
                // Boolean fields follow the same null rule as the int fields; nextBoolean throws
                // if the token is not a boolean.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSetPayPassword' to null.");
                } else {
                    objProxy.realmSet$isSetPayPassword((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSetLoginPassword")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSetLoginPassword' to null.");
                } else {
                    objProxy.realmSet$isSetLoginPassword((boolean) reader.nextBoolean());
                }
            } else if (name.equals("titleName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$titleName(null);
                } else {
                    objProxy.realmSet$titleName((String) reader.nextString());
                }
            } else if (name.equals("score")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$score(null);
                } else {
                    objProxy.realmSet$score((String) reader.nextString());
                }
            } else {
                // Names this class does not know are skipped together with their whole value,
                // nested objects and arrays included, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mobile'.");
        }
        // The unmanaged obj is passed to realm.f; callers get its return value, not obj.
        return realm.f(obj);
    }

    /**
     * Brings one DoctorData into realm. It returns object unchanged if it already belongs to a
     * Realm whose ˎ() equals realm.ˎ(), returns a cached result if cache already maps it, updates
     * the row found by mobile when update is true and such a row exists, and otherwise copies into
     * a new row.
     */
    public static DoctorData copyOrUpdate(Realm realm, DoctorData object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Throws when the object's proxy state has a non-null f() whose ʻ differs from realm.ʻ;
        // this check runs before the ˎ() comparison, so such an object is rejected even if the two
        // ˎ() values match.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ʻ != realm.ʻ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.ʿ.get();
        // The cache is consulted only after the early returns, so only objects that still need
        // copying reach it; a hit skips both update and copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DoctorData) cachedRealmObject;
        }
        DoctorData realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.k(DoctorData.class);
            long pkColumnIndex = table.ʾ();
            // The key is read through the source's own getter, which works for plain and managed
            // sources alike; a null key is looked up with table.ˑ rather than by value.
            String value = ((DoctorDataRealmProxyInterface) object).realmGet$mobile();
            long rowIndex;
            if (value == null) {
                rowIndex = table.ˑ(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, value);
            }
            // No row with this key: canUpdate drops to false and the object goes to copy.
            // Otherwise the existing row is wrapped in a proxy and cached under object before
            // update runs, so a later lookup of the same object during update receives that proxy.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.f(realm, table.ˆ(rowIndex), realm.ʾ.k(DoctorData.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.DoctorDataRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.ʼ();
                }
            }
        }

        // update gets the proxy for the existing row; copy receives the caller's update flag so
        // the RealmString elements are copied or updated to match.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's mobile and fills it through the proxy setters. The
     * cache entry is made before any field is copied, so a later lookup of newObject while copying
     * special returns this same object instead of creating a second row.
     */
    public static DoctorData copy(Realm realm, DoctorData newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DoctorData) cachedRealmObject;
        }
        DoctorDataRealmProxyInterface realmObjectSource = (DoctorDataRealmProxyInterface) newObject;
        // Unlike the JSON path, this passes false and an empty exclusion list to realm.f; the
        // proxy that comes back is what the setters below write to.
        DoctorData realmObject = (DoctorData) realm.f(DoctorData.class, realmObjectSource.realmGet$mobile(), false, Collections.<String> emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        DoctorDataRealmProxyInterface realmObjectCopy = (DoctorDataRealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$servicePhone(realmObjectSource.realmGet$servicePhone());
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$hospitalName(realmObjectSource.realmGet$hospitalName());
        realmObjectCopy.realmSet$deptName(realmObjectSource.realmGet$deptName());
        realmObjectCopy.realmSet$physicianAuthStatus(realmObjectSource.realmGet$physicianAuthStatus());
        realmObjectCopy.realmSet$titleAuthStatus(realmObjectSource.realmGet$titleAuthStatus());
        realmObjectCopy.realmSet$profileAuthStatus(realmObjectSource.realmGet$profileAuthStatus());
        realmObjectCopy.realmSet$imageStatus(realmObjectSource.realmGet$imageStatus());
        realmObjectCopy.realmSet$specialStatus(realmObjectSource.realmGet$specialStatus());
        realmObjectCopy.realmSet$biographyStatus(realmObjectSource.realmGet$biographyStatus());
        realmObjectCopy.realmSet$academicAchievementsStatus(realmObjectSource.realmGet$academicAchievementsStatus());
        realmObjectCopy.realmSet$bankCardNum(realmObjectSource.realmGet$bankCardNum());
        realmObjectCopy.realmSet$image(realmObjectSource.realmGet$image());

        // A null source list leaves the new row's list as created. Each element that is already in
        // cache is appended as it is; otherwise RealmStringRealmProxy.copyOrUpdate copies it with
        // the same update flag and cache, and its result is appended.
        RealmList<RealmString> specialList = realmObjectSource.realmGet$special();
        if (specialList != null) {
            RealmList<RealmString> specialRealmList = realmObjectCopy.realmGet$special();
            for (int i = 0; i < specialList.size(); i++) {
                RealmString specialItem = specialList.c(i);
                RealmString cacheItem = (RealmString) cache.get(specialItem);
                if (cacheItem != null) {
                    specialRealmList.c(cacheItem);
                } else {
                    specialRealmList.c(RealmStringRealmProxy.copyOrUpdate(realm, specialList.c(i), update, cache));
                }
            }
        }

        // The fields after the list are copied last, in column order, just like the ones before
        // it; their order has no effect on the result.
        realmObjectCopy.realmSet$biography(realmObjectSource.realmGet$biography());
        realmObjectCopy.realmSet$academicAchievements(realmObjectSource.realmGet$academicAchievements());
        realmObjectCopy.realmSet$isSetPayPassword(realmObjectSource.realmGet$isSetPayPassword());
        realmObjectCopy.realmSet$isSetLoginPassword(realmObjectSource.realmGet$isSetLoginPassword());
        realmObjectCopy.realmSet$titleName(realmObjectSource.realmGet$titleName());
        realmObjectCopy.realmSet$score(realmObjectSource.realmGet$score());
        return realmObject;
    }

    /**
     * Writes one object with native table calls, bypassing the proxy setters, and returns its row
     * index. An object already managed by a Realm whose ˎ() equals realm.ˎ() is not written at
     * all; its current row index is returned instead.
     */
    public static long insert(Realm realm, DoctorData object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DoctorData.class);
        long tableNativePtr = table.getNativePtr();
        // Column indexes come from realm.ʾ.k(DoctorData.class), cast to this class's column info,
        // rather than from any proxy.
        DoctorDataColumnInfo columnInfo = (DoctorDataColumnInfo) realm.ʾ.k(DoctorData.class);
        long pkColumnIndex = table.ʾ();
        DoctorDataRealmProxyInterface objectSource = (DoctorDataRealmProxyInterface) object;
        String primaryKeyValue = objectSource.realmGet$mobile();
        long rowIndex;
        // Finds a row holding this mobile value, using nativeFindFirstNull for a null key. -1
        // means none and a new row is made with OsObject.u; when a row exists, Table.f is called
        // with the key, the case the existing comment marks.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, primaryKeyValue);
        } else {
            // a row with this primary key already exists
            Table.f((Object) primaryKeyValue);
        }
        // Cached before the list is written, so a RealmString graph that leads back to this object
        // finds this row index instead of inserting it again.
        cache.put(object, rowIndex);
        // Null String fields are skipped rather than written as null, so the row keeps the value
        // it was created with; the int and boolean fields are written unconditionally.
        String servicePhoneValue = objectSource.realmGet$servicePhone();
        if (servicePhoneValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, servicePhoneValue, false);
        }
        String nameValue = objectSource.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, nameValue, false);
        }
        String hospitalNameValue = objectSource.realmGet$hospitalName();
        if (hospitalNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, hospitalNameValue, false);
        }
        String deptNameValue = objectSource.realmGet$deptName();
        if (deptNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, deptNameValue, false);
        }
        // Primitive values come straight from the getters, widened from int to long, and are
        // written without any null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, objectSource.realmGet$physicianAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, objectSource.realmGet$titleAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, objectSource.realmGet$profileAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.imageStatusIndex, rowIndex, objectSource.realmGet$imageStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.specialStatusIndex, rowIndex, objectSource.realmGet$specialStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.biographyStatusIndex, rowIndex, objectSource.realmGet$biographyStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.academicAchievementsStatusIndex, rowIndex, objectSource.realmGet$academicAchievementsStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bankCardNumIndex, rowIndex, objectSource.realmGet$bankCardNum(), false);
        String imageValue = objectSource.realmGet$image();
        if (imageValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, imageValue, false);
        }

        // Elements are appended to the row's link list through its native pointer; an element not
        // yet in cache is first inserted by RealmStringRealmProxy.insert, and the row index it
        // returns is what gets linked. The list is not cleared beforehand.
        RealmList<RealmString> specialList = objectSource.realmGet$special();
        if (specialList != null) {
            long specialNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.specialIndex, rowIndex);
            for (RealmString specialItem : specialList) {
                Long cacheItemIndex = cache.get(specialItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = RealmStringRealmProxy.insert(realm, specialItem, cache);
                }
                LinkView.nativeAdd(specialNativeLinkViewPtr, cacheItemIndex);
            }
        }

        String biographyValue = objectSource.realmGet$biography();
        if (biographyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.biographyIndex, rowIndex, biographyValue, false);
        }
        String academicAchievementsValue = objectSource.realmGet$academicAchievements();
        if (academicAchievementsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, academicAchievementsValue, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetPayPasswordIndex, rowIndex, objectSource.realmGet$isSetPayPassword(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetLoginPasswordIndex, rowIndex, objectSource.realmGet$isSetLoginPassword(), false);
        String titleNameValue = objectSource.realmGet$titleName();
        if (titleNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNameIndex, rowIndex, titleNameValue, false);
        }
        String scoreValue = objectSource.realmGet$score();
        if (scoreValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scoreIndex, rowIndex, scoreValue, false);
        }
        // Returns the row now holding the object, whether newly created or found by key.
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, its native pointer, the column info and the key column
     * index are fetched once and reused for every object. Objects already present in cache are
     * skipped without any write, so an object repeated in the iterator is written once.
     */
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DoctorData.class);
        long tableNativePtr = table.getNativePtr();
        DoctorDataColumnInfo columnInfo = (DoctorDataColumnInfo) realm.ʾ.k(DoctorData.class);
        long pkColumnIndex = table.ʾ();
        while (objects.hasNext()) {
            // Each element is cast to DoctorData, so an iterator yielding another model type
            // throws ClassCastException at that element, after the earlier ones were written.
            DoctorData object = (DoctorData) objects.next();
            if (!cache.containsKey(object)) {
                // A managed object of the same Realm only has its current row index recorded, and
                // the loop moves on without writing it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                DoctorDataRealmProxyInterface objectSource = (DoctorDataRealmProxyInterface) object;
                String primaryKeyValue = objectSource.realmGet$mobile();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Same key handling as insert: a new row when none matches, Table.f with the key
                // when one does.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, primaryKeyValue);
                } else {
                    // a row with this primary key already exists
                    Table.f((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // From here the field writes match insert one for one, including skipping null
                // Strings; a change to one method's field list has to be repeated in the other.
                String servicePhoneValue = objectSource.realmGet$servicePhone();
                if (servicePhoneValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, servicePhoneValue, false);
                }
                String nameValue = objectSource.realmGet$name();
                if (nameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, nameValue, false);
                }
                String hospitalNameValue = objectSource.realmGet$hospitalName();
                if (hospitalNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, hospitalNameValue, false);
                }
                String deptNameValue = objectSource.realmGet$deptName();
                if (deptNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, deptNameValue, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, objectSource.realmGet$physicianAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, objectSource.realmGet$titleAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, objectSource.realmGet$profileAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.imageStatusIndex, rowIndex, objectSource.realmGet$imageStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.specialStatusIndex, rowIndex, objectSource.realmGet$specialStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.biographyStatusIndex, rowIndex, objectSource.realmGet$biographyStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.academicAchievementsStatusIndex, rowIndex, objectSource.realmGet$academicAchievementsStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.bankCardNumIndex, rowIndex, objectSource.realmGet$bankCardNum(), false);
                String imageValue = objectSource.realmGet$image();
                if (imageValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, imageValue, false);
                }

                // Appends to the row's link list without clearing it, as insert does; uncached
                // elements go through RealmStringRealmProxy.insert.
                RealmList<RealmString> specialList = objectSource.realmGet$special();
                if (specialList != null) {
                    long specialNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.specialIndex, rowIndex);
                    for (RealmString specialItem : specialList) {
                        Long cacheItemIndex = cache.get(specialItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = RealmStringRealmProxy.insert(realm, specialItem, cache);
                        }
                        LinkView.nativeAdd(specialNativeLinkViewPtr, cacheItemIndex);
                    }
                }

                String biographyValue = objectSource.realmGet$biography();
                if (biographyValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.biographyIndex, rowIndex, biographyValue, false);
                }
                String academicAchievementsValue = objectSource.realmGet$academicAchievements();
                if (academicAchievementsValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, academicAchievementsValue, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetPayPasswordIndex, rowIndex, objectSource.realmGet$isSetPayPassword(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetLoginPasswordIndex, rowIndex, objectSource.realmGet$isSetLoginPassword(), false);
                String titleNameValue = objectSource.realmGet$titleName();
                if (titleNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNameIndex, rowIndex, titleNameValue, false);
                }
                String scoreValue = objectSource.realmGet$score();
                if (scoreValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.scoreIndex, rowIndex, scoreValue, false);
                }
            }
        }
    }

    /**
     * Like insert, but a found row is overwritten instead of taking the duplicate path: Table.f is
     * not called, each null String field is written with nativeSetNull, and the special link list
     * is cleared before being refilled. Example: an incoming object with biography null sets the
     * stored biography to null, where insert would skip the write.
     */
    public static long insertOrUpdate(Realm realm, DoctorData object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex();
        }
        Table table = realm.k(DoctorData.class);
        long tableNativePtr = table.getNativePtr();
        DoctorDataColumnInfo columnInfo = (DoctorDataColumnInfo) realm.ʾ.k(DoctorData.class);
        long pkColumnIndex = table.ʾ();
        DoctorDataRealmProxyInterface objectSource = (DoctorDataRealmProxyInterface) object;
        String primaryKeyValue = objectSource.realmGet$mobile();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A found row is reused as it is; only a missing one is created with OsObject.u.
        if (rowIndex == -1L) {
            rowIndex = OsObject.u(realm.ʽ, table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String servicePhoneValue = objectSource.realmGet$servicePhone();
        if (servicePhoneValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, servicePhoneValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, false);
        }
        String nameValue = objectSource.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, nameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String hospitalNameValue = objectSource.realmGet$hospitalName();
        if (hospitalNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, hospitalNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, false);
        }
        String deptNameValue = objectSource.realmGet$deptName();
        if (deptNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, deptNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deptNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, objectSource.realmGet$physicianAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, objectSource.realmGet$titleAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, objectSource.realmGet$profileAuthStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.imageStatusIndex, rowIndex, objectSource.realmGet$imageStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.specialStatusIndex, rowIndex, objectSource.realmGet$specialStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.biographyStatusIndex, rowIndex, objectSource.realmGet$biographyStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.academicAchievementsStatusIndex, rowIndex, objectSource.realmGet$academicAchievementsStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bankCardNumIndex, rowIndex, objectSource.realmGet$bankCardNum(), false);
        String imageValue = objectSource.realmGet$image();
        if (imageValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, imageValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageIndex, rowIndex, false);
        }

        // Clearing first makes the stored list equal the source instead of growing it: an old list
        // of three entries and a source of one leave one. A null source list therefore ends with
        // an empty stored list rather than the old one.
        long specialNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.specialIndex, rowIndex);
        LinkView.nativeClear(specialNativeLinkViewPtr);
        RealmList<RealmString> specialList = objectSource.realmGet$special();
        if (specialList != null) {
            for (RealmString specialItem : specialList) {
                Long cacheItemIndex = cache.get(specialItem);
                if (cacheItemIndex == null) {
                    // Elements not yet cached go through RealmStringRealmProxy.insertOrUpdate, so
                    // they are also updated rather than inserted anew when already stored.
                    cacheItemIndex = RealmStringRealmProxy.insertOrUpdate(realm, specialItem, cache);
                }
                LinkView.nativeAdd(specialNativeLinkViewPtr, cacheItemIndex);
            }
        }

        String biographyValue = objectSource.realmGet$biography();
        if (biographyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.biographyIndex, rowIndex, biographyValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.biographyIndex, rowIndex, false);
        }
        String academicAchievementsValue = objectSource.realmGet$academicAchievements();
        if (academicAchievementsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, academicAchievementsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetPayPasswordIndex, rowIndex, objectSource.realmGet$isSetPayPassword(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetLoginPasswordIndex, rowIndex, objectSource.realmGet$isSetLoginPassword(), false);
        String titleNameValue = objectSource.realmGet$titleName();
        if (titleNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNameIndex, rowIndex, titleNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNameIndex, rowIndex, false);
        }
        String scoreValue = objectSource.realmGet$score();
        if (scoreValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scoreIndex, rowIndex, scoreValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scoreIndex, rowIndex, false);
        }
        // Returns the row that was created or overwritten.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object writes; setup runs once, and the cache
     * check means each distinct object is written at most once per call.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.k(DoctorData.class);
        long tableNativePtr = table.getNativePtr();
        DoctorDataColumnInfo columnInfo = (DoctorDataColumnInfo) realm.ʾ.k(DoctorData.class);
        long pkColumnIndex = table.ʾ();
        while (objects.hasNext()) {
            DoctorData object = (DoctorData) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().f() != null && ((RealmObjectProxy) object).realmGet$proxyState().f().ˎ().equals(realm.ˎ())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().u().getIndex());
                    continue;
                }
                DoctorDataRealmProxyInterface objectSource = (DoctorDataRealmProxyInterface) object;
                String primaryKeyValue = objectSource.realmGet$mobile();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A found row is overwritten in place; there is no duplicate handling here, unlike
                // insertAll.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.u(realm.ʽ, table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String servicePhoneValue = objectSource.realmGet$servicePhone();
                if (servicePhoneValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, servicePhoneValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.servicePhoneIndex, rowIndex, false);
                }
                String nameValue = objectSource.realmGet$name();
                if (nameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, nameValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String hospitalNameValue = objectSource.realmGet$hospitalName();
                if (hospitalNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, hospitalNameValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hospitalNameIndex, rowIndex, false);
                }
                String deptNameValue = objectSource.realmGet$deptName();
                if (deptNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deptNameIndex, rowIndex, deptNameValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deptNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.physicianAuthStatusIndex, rowIndex, objectSource.realmGet$physicianAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.titleAuthStatusIndex, rowIndex, objectSource.realmGet$titleAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileAuthStatusIndex, rowIndex, objectSource.realmGet$profileAuthStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.imageStatusIndex, rowIndex, objectSource.realmGet$imageStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.specialStatusIndex, rowIndex, objectSource.realmGet$specialStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.biographyStatusIndex, rowIndex, objectSource.realmGet$biographyStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.academicAchievementsStatusIndex, rowIndex, objectSource.realmGet$academicAchievementsStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.bankCardNumIndex, rowIndex, objectSource.realmGet$bankCardNum(), false);
                String imageValue = objectSource.realmGet$image();
                if (imageValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, imageValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageIndex, rowIndex, false);
                }

                // The list is cleared per object, so if two distinct objects share a mobile value
                // the second one's list replaces the first's rather than adding to it.
                long specialNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.specialIndex, rowIndex);
                LinkView.nativeClear(specialNativeLinkViewPtr);
                RealmList<RealmString> specialList = objectSource.realmGet$special();
                if (specialList != null) {
                    for (RealmString specialItem : specialList) {
                        Long cacheItemIndex = cache.get(specialItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = RealmStringRealmProxy.insertOrUpdate(realm, specialItem, cache);
                        }
                        LinkView.nativeAdd(specialNativeLinkViewPtr, cacheItemIndex);
                    }
                }

                String biographyValue = objectSource.realmGet$biography();
                if (biographyValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.biographyIndex, rowIndex, biographyValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.biographyIndex, rowIndex, false);
                }
                String academicAchievementsValue = objectSource.realmGet$academicAchievements();
                if (academicAchievementsValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, academicAchievementsValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.academicAchievementsIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetPayPasswordIndex, rowIndex, objectSource.realmGet$isSetPayPassword(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSetLoginPasswordIndex, rowIndex, objectSource.realmGet$isSetLoginPassword(), false);
                String titleNameValue = objectSource.realmGet$titleName();
                if (titleNameValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNameIndex, rowIndex, titleNameValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleNameIndex, rowIndex, false);
                }
                String scoreValue = objectSource.realmGet$score();
                if (scoreValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.scoreIndex, rowIndex, scoreValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.scoreIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Overwrites every field except mobile on realmObject, the proxy for the existing row, with
     * newObject's values through the proxy setters, and returns realmObject. Fields are written
     * even when their values are unchanged.
     */
    static DoctorData update(Realm realm, DoctorData realmObject, DoctorData newObject, Map<RealmModel, RealmObjectProxy> cache) {
        DoctorDataRealmProxyInterface realmObjectTarget = (DoctorDataRealmProxyInterface) realmObject;
        DoctorDataRealmProxyInterface realmObjectSource = (DoctorDataRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$servicePhone(realmObjectSource.realmGet$servicePhone());
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$hospitalName(realmObjectSource.realmGet$hospitalName());
        realmObjectTarget.realmSet$deptName(realmObjectSource.realmGet$deptName());
        realmObjectTarget.realmSet$physicianAuthStatus(realmObjectSource.realmGet$physicianAuthStatus());
        realmObjectTarget.realmSet$titleAuthStatus(realmObjectSource.realmGet$titleAuthStatus());
        realmObjectTarget.realmSet$profileAuthStatus(realmObjectSource.realmGet$profileAuthStatus());
        realmObjectTarget.realmSet$imageStatus(realmObjectSource.realmGet$imageStatus());
        realmObjectTarget.realmSet$specialStatus(realmObjectSource.realmGet$specialStatus());
        realmObjectTarget.realmSet$biographyStatus(realmObjectSource.realmGet$biographyStatus());
        realmObjectTarget.realmSet$academicAchievementsStatus(realmObjectSource.realmGet$academicAchievementsStatus());
        realmObjectTarget.realmSet$bankCardNum(realmObjectSource.realmGet$bankCardNum());
        realmObjectTarget.realmSet$image(realmObjectSource.realmGet$image());
        RealmList<RealmString> specialList = realmObjectSource.realmGet$special();
        // The target list is cleared even when the source list is null, so a null source empties
        // the stored list. Elements are then added in source order, and uncached ones go through
        // RealmStringRealmProxy.copyOrUpdate with update fixed at true regardless of what the
        // caller passed to copyOrUpdate.
        RealmList<RealmString> special1List = realmObjectTarget.realmGet$special();
        special1List.clear();
        if (specialList != null) {
            for (int i = 0; i < specialList.size(); i++) {
                RealmString item = specialList.c(i);
                RealmString cacheItem = (RealmString) cache.get(item);
                if (cacheItem != null) {
                    special1List.c(cacheItem);
                } else {
                    special1List.c(RealmStringRealmProxy.copyOrUpdate(realm, specialList.c(i), true, cache));
                }
            }
        }
        realmObjectTarget.realmSet$biography(realmObjectSource.realmGet$biography());
        realmObjectTarget.realmSet$academicAchievements(realmObjectSource.realmGet$academicAchievements());
        realmObjectTarget.realmSet$isSetPayPassword(realmObjectSource.realmGet$isSetPayPassword());
        realmObjectTarget.realmSet$isSetLoginPassword(realmObjectSource.realmGet$isSetLoginPassword());
        realmObjectTarget.realmSet$titleName(realmObjectSource.realmGet$titleName());
        realmObjectTarget.realmSet$score(realmObjectSource.realmGet$score());
        return realmObject;
    }

    /**
     * Builds an unmanaged DoctorData from doctorData, copying the scalars and, down to maxDepth,
     * the special list. Returns null when doctorData is null or currentDepth is already past
     * maxDepth. Example: at depth 0 with maxDepth 1 the scalars are copied and each RealmString is
     * copied at depth 1; with maxDepth 0 special is set to null.
     */
    public static DoctorData createDetachedCopy(DoctorData doctorData, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || doctorData == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(doctorData);
        DoctorData unmanagedObject;
        if (cachedObject != null) {
            // A cached copy made at this depth or shallower is returned as it is. One made deeper
            // than now is reused but refilled and its recorded depth lowered; for example, cached
            // at depth 2 and met again at depth 1 with maxDepth 2, it is refilled and its list is
            // now copied at depth 2 instead of left null.
            if (currentDepth >= cachedObject.f) {
                return (DoctorData) cachedObject.u;
            } else {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                unmanagedObject = (DoctorData) cachedObject.u;
                cachedObject.f = currentDepth;
            }
        } else {
            unmanagedObject = new DoctorData();
            // Cached before any field is copied, so a path that leads back to this object returns
            // the partly filled copy instead of recursing without end.
            cache.put(doctorData, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        DoctorDataRealmProxyInterface unmanagedCopy =(DoctorDataRealmProxyInterface) unmanagedObject;
        // realmSource is read through the getters of whatever object was passed, while
        // unmanagedCopy's setters are DoctorData's own, so mobile can be set here even though the
        // proxy setter refuses it.
        DoctorDataRealmProxyInterface realmSource =(DoctorDataRealmProxyInterface) doctorData;
        unmanagedCopy.realmSet$mobile(realmSource.realmGet$mobile());
        unmanagedCopy.realmSet$servicePhone(realmSource.realmGet$servicePhone());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$hospitalName(realmSource.realmGet$hospitalName());
        unmanagedCopy.realmSet$deptName(realmSource.realmGet$deptName());
        unmanagedCopy.realmSet$physicianAuthStatus(realmSource.realmGet$physicianAuthStatus());
        unmanagedCopy.realmSet$titleAuthStatus(realmSource.realmGet$titleAuthStatus());
        unmanagedCopy.realmSet$profileAuthStatus(realmSource.realmGet$profileAuthStatus());
        unmanagedCopy.realmSet$imageStatus(realmSource.realmGet$imageStatus());
        unmanagedCopy.realmSet$specialStatus(realmSource.realmGet$specialStatus());
        unmanagedCopy.realmSet$biographyStatus(realmSource.realmGet$biographyStatus());
        unmanagedCopy.realmSet$academicAchievementsStatus(realmSource.realmGet$academicAchievementsStatus());
        unmanagedCopy.realmSet$bankCardNum(realmSource.realmGet$bankCardNum());
        unmanagedCopy.realmSet$image(realmSource.realmGet$image());

        // Deep copy of special
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list.
            unmanagedCopy.realmSet$special(null);
        } else {
            RealmList<RealmString> managedspecialList = realmSource.realmGet$special();
            RealmList<RealmString> unmanagedspecialList = new RealmList<RealmString>();
            unmanagedCopy.realmSet$special(unmanagedspecialList);
            int nextDepth = currentDepth + 1;
            // size is read once before the loop, and the detached list gets one appended entry per
            // element of the source list, in the same order, each copied one level deeper.
            int size = managedspecialList.size();
            for (int i = 0; i < size; i++) {
                RealmString item = RealmStringRealmProxy.createDetachedCopy(managedspecialList.c(i), nextDepth, maxDepth, cache);
                unmanagedspecialList.c(item);
            }
        }

        unmanagedCopy.realmSet$biography(realmSource.realmGet$biography());
        unmanagedCopy.realmSet$academicAchievements(realmSource.realmGet$academicAchievements());
        unmanagedCopy.realmSet$isSetPayPassword(realmSource.realmGet$isSetPayPassword());
        unmanagedCopy.realmSet$isSetLoginPassword(realmSource.realmGet$isSetLoginPassword());
        unmanagedCopy.realmSet$titleName(realmSource.realmGet$titleName());
        unmanagedCopy.realmSet$score(realmSource.realmGet$score());
        return unmanagedObject;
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
        // Folds the 64-bit row index into an int by XOR of its two halves; row 4294967297 (2^32 +
        // 1) contributes 0, the same as row 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DoctorDataRealmProxy aDoctorData = (DoctorDataRealmProxy)o;

        String path = proxyState.f().ˎ();
        String otherPath = aDoctorData.proxyState.f().ˎ();
        // Null-safe comparison: two null paths count as equal, a single null does not; the table
        // names below are compared the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.u().getTable().ˊ();
        String otherTableName = aDoctorData.proxyState.u().getTable().ˊ();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: two proxies on the same table at different row indexes are different objects
        // even if every field value matches.
        if (proxyState.u().getIndex() != aDoctorData.proxyState.u().getIndex()) return false;

        return true;
    }

}

/*
 * Central access to a per-user Realm database. Past their null checks, the data methods open the
 * default configuration, whose file name is the current JKUser id followed by a fixed suffix, then
 * read or write and usually close the instance. Reads copy results out with copyFromRealm, so
 * callers get detached objects that outlive the close. Writes come in two forms: asynchronous
 * transactions that close the Realm in their success or error callbacks, and synchronous begin and
 * commit blocks on the calling thread. Each configuration that is opened is also recorded in a
 * set.
 */
package com.alsanix.skymonkey.doctor.db;

import android.content.Context;
import android.util.Log;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.utils.Logger;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmHelper {
    public static String databasePath = "/data/data/com.alsanix.skymonkey.doctor/files/jkgj.realm";

    protected RealmMigration migration = new RealmMigration() {//数据库迁移升级
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            realm.getSchema();
            if (oldVersion < newVersion) {

            } else if (oldVersion == newVersion) {

            } else {

            }
        }
    };

    private Context context;
    protected RealmConfiguration configuration;
    /**
     * Collects each configuration passed to openRealm; as a HashSet it keeps one entry per equal
     * configuration.
     */
    protected Set<RealmConfiguration> configurations;

    public RealmHelper(Context context) {
        this.context = context;
        configurations = new HashSet<>();
        // Realm.init has to run before any RealmConfiguration is built, so it comes before
        // openDefaultRealm.
        Realm.init(this.context);
        openDefaultRealm();
    }

    /**
     * 默认存储定位
     */
    protected Realm openDefaultRealm() {
        String userId = JKUser.getInstance().getUserId();
        // The user id prefix means switching users opens a different file; with schema version 3
        // and deleteRealmIfMigrationNeeded, a file whose schema needs migrating is deleted and
        // recreated instead of migrated.
        configuration = new RealmConfiguration.Builder()
                .schemaVersion(3)//设置版次
                .name(userId + "jkgj.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        Logger.logError("RealmHelper", configuration.getPath());
        return openRealm(configuration);
    }

    protected Realm openRealm(RealmConfiguration configuration) {
        configurations.add(configuration);
        // Realm.getInstance hands out a reference-counted instance for this configuration, so each
        // caller is expected to close what it opens.
        return Realm.getInstance(configuration);
    }

    public void saveObject(RealmObject object) {
        if (object == null) {
            Logger.logError("RealmHelper", "Null objects cannot be copied into Realm");
            return;
        }
        final Realm realm = openDefaultRealm();
        // The object is written inside an asynchronous transaction, where insertOrUpdate replaces
        // any row with the same primary key; both the success and the error callback close the
        // outer Realm, so it stays open until the write ends either way.
        realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insertOrUpdate(object);
                    }
                },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        realm.close();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        realm.close();
                    }
                });
    }

    public void saveObjects(final List<? extends RealmObject> objects) {
        // List version of saveObject; the catch only sees exceptions thrown while opening or
        // scheduling, while failures inside the background write reach onError.
        try {
            if (objects == null) {
                Logger.logError("RealmHelper", "Null objects cannot be copied into Realm");
                return;
            }
            final Realm realm = openDefaultRealm();
            realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(objects);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            realm.close();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves on the calling thread, so a query right after sees the objects.
     */
    public void saveObjectsNow(List<? extends RealmObject> objects) {
        // Closing right after the commit means no live objects are handed back; insertOrUpdate
        // writes each list element and replaces rows with matching primary keys.
        Realm realm = openDefaultRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(objects);
        realm.commitTransaction();
        realm.close();
    }

    public void saveObjectsAndTrim(final List<? extends RealmObject> objects,
                                   final Class<? extends RealmObject> classes, int trim) {
        // The commit and close happen first so trimTo, which opens its own Realm and transaction,
        // sees the new rows; for example 5 new rows added to 14 with trim 16 gives 19, and
        // trimming leaves the 16 with the highest age values.
        Realm realm = openDefaultRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(objects);
        realm.commitTransaction();
        realm.close();
        trimTo(classes, trim);
    }

    public void saveObjectsAndTrimDefault(final List<? extends RealmObject> objects, final Class<? extends RealmObject> classes) {
        Realm realm = openDefaultRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(objects);
        realm.commitTransaction();
        realm.close();
        // Same as saveObjectsAndTrim with the limit fixed at 16 rows.
        trimTo(classes, 16);
    }

    public List<? extends RealmObject> queryListEqualToCopied(Class<? extends RealmObject> classes, String fieldName, String value) {
        Realm realm = openDefaultRealm();
        // copyFromRealm detaches the matching rows, which is what keeps the list usable after
        // close; no match gives an empty list.
        List<? extends RealmObject> realmObjects = realm.copyFromRealm(realm.where(classes).equalTo(fieldName, value).findAll());
        realm.close();
        return realmObjects;
    }

    public RealmObject queryFirst(Class<? extends RealmObject> classes, String fieldName, String value) {
        // Unlike the other reads, this returns a live object from findFirstAsync that loads later,
        // and its Realm is not closed here, so the object stays tied to that instance.
        return openDefaultRealm().where(classes).equalTo(fieldName, value).findFirstAsync();
    }

    public <T extends RealmObject> List<T> queryAll(Class<T> classes) {
        Realm realm = openDefaultRealm();
        List<T> realmObjects = realm.copyFromRealm(realm.where(classes).findAll());
        realm.close();
        return realmObjects;
    }

    public <T extends RealmObject> List<T> queryAllSorted(Class<T> classes, String fieldName, boolean ascending) {
        Realm realm = openDefaultRealm();
        RealmResults<T> results = realm.where(classes).findAll();
        // With ascending true the copy is sorted by fieldName in ascending order; with false the
        // rows come back in query order with no sort applied.
        List<T> realmObjects = realm.copyFromRealm(ascending ? results.sort(fieldName) : results);
        realm.close();
        return realmObjects;
    }

    public <T extends RealmObject> List<T> queryAllDescending(Class<T> classes, String
            fieldName) {
        Realm realm = openDefaultRealm();
        RealmResults<T> results = realm.where(classes).findAll();
        // Sort.DESCENDING puts the largest value first, so ages 3, 9, 5 come back as 9, 5, 3.
        List<T> realmObjects = realm.copyFromRealm(results.sort(fieldName, Sort.DESCENDING));
        realm.close();
        return realmObjects;
    }

    public List<? extends RealmObject> queryListEqualTo(Class<? extends RealmObject> classes, String fieldName, String value) {
        // Passes ascending as false, so rows come back in query order.
        return queryListEqualToSorted(classes, fieldName, value, false);
    }

    public List<? extends RealmObject> queryListEqualToInt(Class<? extends RealmObject> classes, String fieldName, int value) {
        return queryListEqualToIntSorted(classes, fieldName, value, false);
    }


    public <T extends RealmObject> List<T> queryListEqualToSorted(Class<T> classes, String fieldName, String value, boolean ascending) {
        // Stays null when any step throws, so callers get null on failure and an empty list when
        // nothing matches.
        List<T> realmObjects = null;
        try {
            Realm realm = openDefaultRealm();
            RealmResults<T> results = realm.where(classes).equalTo(fieldName, value).findAll();
            realmObjects = realm.copyFromRealm(ascending ? results.sort(fieldName) : results);
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realmObjects;
    }

    public <T extends RealmObject> List<T> queryListEqualToIntSorted(Class<T> classes, String fieldName, int value, boolean ascending) {
        // Int-field version of queryListEqualToSorted, with the same null result when a step
        // throws.
        List<T> realmObjects = null;
        try {
            Realm realm = openDefaultRealm();
            RealmResults<T> results = realm.where(classes).equalTo(fieldName, value).findAll();
            realmObjects = realm.copyFromRealm(ascending ? results.sort(fieldName) : results);
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realmObjects;
    }

    public <T extends RealmObject> T queryFirstCopy(Class<T> classes) {
        T realmObject = null;
        try {
            Realm realm = openDefaultRealm();
            T rr = realm.where(classes).findFirst();
            // findFirst gives null on an empty table, and the Realm is closed before returning so
            // this path leaves no instance open.
            if (rr == null) {
                realm.close();
                return null;
            }
            realmObject = realm.copyFromRealm(rr);
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text null, so the log call
            // always gets a string.
            Logger.logError("RealmHelper", String.valueOf(e.getMessage()));
        }
        return realmObject;
    }

    public RealmObject queryFirstDescending(Class<? extends RealmObject> classes, String fieldName) {
        Realm realm = openDefaultRealm();
        RealmResults<? extends RealmObject> results = realm.where(classes).findAll();
        RealmResults<? extends RealmObject> realmResults = results.sort(fieldName, Sort.DESCENDING);
        // The largest value is at index 0; an empty table returns null before get(0) is reached.
        if (realmResults.isEmpty()) {
            realm.close();
            return null;
        }
        RealmObject realmObject = realm.copyFromRealm(realmResults.get(0));
        realm.close();
        return realmObject;
    }


    public int sumInt(Class<? extends RealmObject> classes, String fieldName) {
        Realm realm = openDefaultRealm();
        RealmResults<? extends RealmObject> results = realm.where(classes).findAll();
        // sum yields a Number over all rows and intValue narrows it to int; sumLong below keeps
        // totals beyond the int range.
        int secondSum = results.sum(fieldName).intValue();
        realm.close();
        return secondSum;
    }

    public long sumLong(Class<? extends RealmObject> classes, String fieldName) {
        Realm realm = openDefaultRealm();
        RealmResults<? extends RealmObject> results = realm.where(classes).findAll();
        long secondSum = results.sum(fieldName).longValue();
        realm.close();
        return secondSum;
    }

    public int maxInt(Class<? extends RealmObject> classes, String fieldName) {
        Realm realm = openDefaultRealm();
        RealmResults<? extends RealmObject> results = realm.where(classes).findAll();
        // Takes the largest value of fieldName over all rows of the class.
        int max = results.max(fieldName).intValue();
        realm.close();
        return max;
    }

    // Removes rows from the results sorted by "age" while more than maxSize remain.
    public void trimTo(final Class<? extends RealmObject> classes, final int maxSize) {
        Realm defaultRealm = openDefaultRealm();
        defaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Sorted ascending by age, so the rows with the smallest age are deleted first;
                // every class passed in needs a field named age for this sort.
                RealmResults<? extends RealmObject> realmObject
                        = realm.where(classes).findAll().sort("age");
                // The loop runs size+1 times but deletes only while the live results still hold
                // more than maxSize; e.g. 20 rows with maxSize 16 deletes 4, and the remaining
                // passes do nothing.
                int size = realmObject.size();
                for (int i = 0; i <= size; i++) {
                    if (realmObject.size() > maxSize) {
                        realmObject.deleteFirstFromRealm();
                        Log.e("ReallmHelper", "realmObject.size():" + realmObject.size());
                    }
                }
            }
        });
        defaultRealm.close();
    }

    public void deleteAll(Class<? extends RealmObject> classes) {
        Realm realm = openDefaultRealm();
        realm.beginTransaction();
        // Removes every row of this one class and leaves other classes untouched.
        realm.delete(classes);
        realm.commitTransaction();
        realm.close();
    }

    // 删除
    public void deleteResults(Class<? extends RealmObject> classes, final boolean last) {
        Realm realm = openDefaultRealm();
        // The query runs before the transaction; last picks whether the final or the first row of
        // the results is removed, and an empty class leaves nothing to delete.
        final RealmResults<? extends RealmObject> results = realm.where(classes).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (last) {
                    results.deleteLastFromRealm();
                } else {
                    results.deleteFirstFromRealm();
                }
            }
        });
        realm.close();
    }

    public void clearAll() {
        Realm realm = openDefaultRealm();
        realm.beginTransaction();
        // Empties every class in this user's Realm file, unlike deleteAll(Class), which clears one
        // class.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }
}

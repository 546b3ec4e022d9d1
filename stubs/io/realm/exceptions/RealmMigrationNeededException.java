/* Stand-in for Realm Java 3.x (io.realm.exceptions.RealmMigrationNeededException): thrown when a
   Realm is opened with another schema version and its configuration may not delete the old data. */
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // Realm keeps the path apart, returned by getPath.
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}

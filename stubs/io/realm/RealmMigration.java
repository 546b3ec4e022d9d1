/* Stand-in for Realm Java 3.x (io.realm.RealmMigration): the schema migration hook. */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

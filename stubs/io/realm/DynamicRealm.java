/* Stand-in for Realm Java 3.x (io.realm.DynamicRealm): the untyped Realm a RealmMigration receives.
   The stand-in keeps objects in memory and is given no migration to run, so it opens none. */
package io.realm;

public abstract class DynamicRealm {

    public abstract RealmSchema getSchema();
}

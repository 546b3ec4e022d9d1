/* Stand-in for Realm Java 3.x (io.realm.RealmSchema): returned by DynamicRealm.getSchema. */
package io.realm;

public abstract class RealmSchema {
}

/* Stand-in for Realm Java 3.x (io.realm.ObjectChangeSet): handed to RealmObjectChangeListener when a
   stored object was changed or deleted by a committed transaction (null when findFirstAsync loaded). */
package io.realm;

public interface ObjectChangeSet {
}

/* Stand-in for Realm Java 3.x (io.realm.RealmObjectChangeListener). */
package io.realm;

public interface RealmObjectChangeListener<T extends RealmObject> {

    void onChange(T t, ObjectChangeSet changeSet);
}

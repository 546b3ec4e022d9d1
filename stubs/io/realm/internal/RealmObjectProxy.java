/* Stand-in for Realm Java 3.x (io.realm.internal.RealmObjectProxy): the interface of Realm's generated
   managed subclasses. The stand-in stores plain objects and generates no subclasses, so no bean is
   ever an instance of it. */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}

/* Stand-in for Realm Java 3.x (io.realm.RealmList): a list field of a stored object. The stand-in
   stores plain objects, so it is a plain list; Realm copies it element by element. */
package io.realm;

import java.util.ArrayList;

/**
 * Extends ArrayList here; Realm's RealmList extends AbstractList.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}

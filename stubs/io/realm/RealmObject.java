/* Stand-in for Realm Java 3.x (io.realm.RealmObject): base class of the stored beans. A bean is
   managed once Realm has stored it (the objects queries return); change listeners on a managed
   object are called on their thread's Looper after a transaction that changed or deleted it commits,
   or with a null change set when findFirstAsync has loaded it. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject {

    /* the store holding this object; null while unmanaged */
    transient RealmStore realmStore;
    /* deleted from its store (or never found, for findFirstAsync) */
    transient boolean removed;
    private transient List<Listener> changeListeners;

    public final <E extends RealmObject> void addChangeListener(RealmObjectChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realmStore == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        // Realm first checks that the object's Realm is still open and used on its own thread;
        // this adds the listener even to an object of a closed Realm or of another thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        synchronized (this) {
            if (changeListeners == null) changeListeners = new ArrayList<>();
            changeListeners.add(new Listener(listener, new Handler(looper)));
        }
    }

    public final synchronized void removeAllChangeListeners() {
        changeListeners = null;
    }

    synchronized boolean hasChangeListeners() {
        return changeListeners != null && !changeListeners.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized void notifyChangeListeners(ObjectChangeSet changeSet) {
        if (changeListeners == null) return;
        for (Listener entry : changeListeners) {
            entry.handler.post(() -> {
                synchronized (RealmObject.this) {
                    if (changeListeners == null || !changeListeners.contains(entry)) return;
                }
                ((RealmObjectChangeListener) entry.listener).onChange(this, changeSet);
            });
        }
    }

    private static final class Listener {
        final RealmObjectChangeListener<?> listener;
        final Handler handler;

        Listener(RealmObjectChangeListener<?> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}

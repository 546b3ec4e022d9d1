/* Stand-in for Realm Java 3.x (io.realm.RealmQuery): conditions on the fields of one stored class,
   matched against the in-memory store. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<Object> condition = row -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = fieldOfType(fieldName, String.class);
        condition = condition.and(row -> Objects.equals(RealmStore.get(field, row), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = fieldOfType(fieldName, Number.class);
        condition = condition.and(row -> {
            Object stored = RealmStore.get(field, row);
            if (stored == null || value == null) return stored == value;
            return ((Number) stored).longValue() == value.longValue();
        });
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, rows());
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /* Answers at once; the object's change listeners are called (with a null change set) once the
       thread's Looper runs. When nothing matches, the answer is an object that stays invalid and is
       never reported. */
    public E findFirstAsync() {
        realm.checkIfValid();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async query cannot be created on current thread. Realm cannot be automatically updated on a thread without a looper.");
        }
        // The query runs here, on the calling thread, so the object returned already holds its
        // values; Realm runs it in the background and returns an object that stays empty until it
        // has loaded.
        List<E> rows = rows();
        if (rows.isEmpty()) {
            E missing = RealmStore.newInstance(clazz);
            missing.realmStore = realm.store;
            missing.removed = true;
            return missing;
        }
        E found = rows.get(0);
        new Handler(looper).post(() -> found.notifyChangeListeners(null));
        return found;
    }

    private List<E> rows() {
        return realm.store.select(clazz, condition);
    }

    private Field fieldOfType(String fieldName, Class<?> type) {
        Field field = RealmStore.field(clazz, fieldName);
        Class<?> actual = field.getType();
        // Any boxed Number field passes, Float and Double included; Realm accepts an Integer value
        // only for integer fields.
        boolean numeric = actual == int.class || actual == long.class || actual == short.class || actual == byte.class
                || Number.class.isAssignableFrom(actual);
        if (type == Number.class ? !numeric : actual != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + actual.getSimpleName()
                    + ", expected " + type.getSimpleName() + ".");
        }
        return field;
    }
}

/* Stand-in for Realm Java 3.x: the in-memory tables behind one Realm path, shared by every Realm
   instance opened on that path (Realm keeps them in its native core; this class has no Realm
   counterpart). Stored objects are plain instances of the bean classes, copied in and out field by
   field; a write transaction holds the path's write lock and can be rolled back. */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * Stored objects are the plain bean instances themselves, so assigning a field of one changes the
 * stored row at once, outside any transaction and from any thread, and no listener hears of it;
 * Realm throws an IllegalStateException for a write outside a transaction or an access from
 * another thread.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ObjectChangeSet CHANGED = new ObjectChangeSet() {
    };

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private long schemaVersion;
    /* state at beginWrite: what cancelWrite restores and commitWrite compares with */
    private Map<Class<?>, List<RealmObject>> tablesBefore;
    private Map<RealmObject, Object[]> valuesBefore;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        String path = configuration.getPath();
        long version = configuration.getSchemaVersion();
        synchronized (STORES) {
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(version);
                STORES.put(path, store);
            } else if (store.schemaVersion != version) {
                if (version < store.schemaVersion) {
                    throw new IllegalArgumentException(String.format(Locale.US,
                            "Provided schema version %d is less than last set version %d.", version, store.schemaVersion));
                }
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    throw new RealmMigrationNeededException(path, "Migration is required due to schema version change from "
                            + store.schemaVersion + " to " + version);
                }
                store.deleteAll();
                store.schemaVersion = version;
            }
            return store;
        }
    }

    /* persisted fields: declared below RealmObject, neither static nor transient */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> select(Class<E> clazz, Predicate<Object> condition) {
        List<E> rows = new ArrayList<>();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table) {
                if (condition.test(row)) rows.add((E) row);
            }
        }
        return rows;
    }

    /* Stores a copy of object (matched by its @PrimaryKey: an existing row is updated in place) and of
       the objects it links to; returns the stored object. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyOrUpdate(E object, Map<Object, Object> copied) {
        if (object.realmStore == this && !object.removed) return object;
        Object done = copied.get(object);
        if (done != null) return (E) done;
        Class<E> clazz = (Class<E>) object.getClass();
        E target = null;
        Field key = primaryKey(clazz);
        if (key != null) {
            Object id = get(key, object);
            for (RealmObject row : table(clazz)) {
                if (Objects.equals(get(key, row), id)) {
                    target = (E) row;
                    break;
                }
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            target.realmStore = this;
            table(clazz).add(target);
        }
        copied.put(object, target);
        for (Field f : fields(clazz)) {
            set(f, target, copyValueIn(get(f, object), copied));
        }
        return target;
    }

    private Object copyValueIn(Object value, Map<Object, Object> copied) {
        if (value instanceof RealmObject) return copyOrUpdate((RealmObject) value, copied);
        if (value instanceof List) {
            List<Object> list = value instanceof RealmList ? new RealmList<>() : new ArrayList<>();
            for (Object element : (List<?>) value) list.add(copyValueIn(element, copied));
            return list;
        }
        return value;
    }

    /* A detached (unmanaged) copy of a stored object and of the objects it links to. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyOut(E object, Map<Object, Object> copied) {
        Object done = copied.get(object);
        if (done != null) return (E) done;
        E copy = newInstance((Class<E>) object.getClass());
        copied.put(object, copy);
        for (Field f : fields(object.getClass())) {
            set(f, copy, copyValueOut(get(f, object), copied));
        }
        return copy;
    }

    private Object copyValueOut(Object value, Map<Object, Object> copied) {
        if (value instanceof RealmObject) return copyOut((RealmObject) value, copied);
        if (value instanceof List) {
            List<Object> list = value instanceof RealmList ? new RealmList<>() : new ArrayList<>();
            for (Object element : (List<?>) value) list.add(copyValueOut(element, copied));
            return list;
        }
        return value;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    synchronized void delete(RealmObject row) {
        List<RealmObject> table = tables.get(row.getClass());
        if (table == null) return;
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == row) {
                table.remove(i);
                row.removed = true;
                return;
            }
        }
    }

    synchronized void deleteAll(Class<?> clazz) {
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            for (RealmObject row : table) row.removed = true;
        }
    }

    synchronized void deleteAll() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) row.removed = true;
        }
        tables.clear();
    }

    void beginWrite() {
        writeLock.lock();
        synchronized (this) {
            tablesBefore = new HashMap<>();
            valuesBefore = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                tablesBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject row : e.getValue()) valuesBefore.put(row, values(row));
            }
        }
    }

    void commitWrite() {
        List<RealmObject> changed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<RealmObject, Object[]> e : valuesBefore.entrySet()) {
                RealmObject row = e.getKey();
                if (row.hasChangeListeners() && (row.removed || !Arrays.equals(e.getValue(), values(row)))) {
                    changed.add(row);
                }
            }
            tablesBefore = null;
            valuesBefore = null;
        }
        writeLock.unlock();
        for (RealmObject row : changed) row.notifyChangeListeners(CHANGED);
    }

    void cancelWrite() {
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject row : table) {
                    if (!valuesBefore.containsKey(row)) row.removed = true;
                }
            }
            tables.clear();
            tables.putAll(tablesBefore);
            for (Map.Entry<RealmObject, Object[]> e : valuesBefore.entrySet()) {
                RealmObject row = e.getKey();
                row.removed = false;
                List<Field> fields = fields(row.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    Object value = e.getValue()[i];
                    if (value instanceof List) {
                        // Each list field gets a new list, so a RealmList taken from a stored
                        // object before the transaction no longer belongs to it; Realm's managed
                        // lists stay bound to their row.
                        List<Object> list = RealmList.class.isAssignableFrom(fields.get(i).getType()) ? new RealmList<>() : new ArrayList<>();
                        list.addAll((List<?>) value);
                        value = list;
                    }
                    set(fields.get(i), row, value);
                }
            }
            tablesBefore = null;
            valuesBefore = null;
        }
        writeLock.unlock();
    }

    private static Object[] values(RealmObject row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = get(fields.get(i), row);
            values[i] = value instanceof List ? new ArrayList<>((List<?>) value) : value;
        }
        return values;
    }
}

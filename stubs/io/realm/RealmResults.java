/* Stand-in for Realm Java 3.x (io.realm.RealmResults): the stored objects a query matched. Objects
   deleted from the Realm drop out of it, as from Realm's live results. */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return live().get(location);
    }

    @Override
    public int size() {
        return live().size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(live());
        if (!sorted.isEmpty()) {
            Field field = RealmStore.field(sorted.get(0).getClass(), fieldName);
            Comparator<E> order = Comparator.comparing(row -> (Comparable) RealmStore.get(field, row),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return new RealmResults<>(realm, sorted);
    }

    public boolean deleteFirstFromRealm() {
        return deleteFromRealm(0);
    }

    public boolean deleteLastFromRealm() {
        return deleteFromRealm(size() - 1);
    }

    /**
     * With no rows this returns the long 0 for any field name, even an unknown one; Realm checks
     * the field and returns 0.0 for float and double fields.
     */
    public Number sum(String fieldName) {
        long longSum = 0;
        double doubleSum = 0;
        boolean integral = true;
        for (E row : live()) {
            Number value = number(row, fieldName);
            if (value == null) continue;
            if (value instanceof Float || value instanceof Double) integral = false;
            longSum += value.longValue();
            doubleSum += value.doubleValue();
        }
        return integral ? (Number) longSum : (Number) doubleSum;
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E row : live()) {
            Number value = number(row, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) max = value;
        }
        if (max instanceof Float || max instanceof Double) return max.doubleValue();
        return max == null ? null : (Number) max.longValue();
    }

    private boolean deleteFromRealm(int location) {
        realm.checkIfInTransaction();
        List<E> rows = live();
        if (rows.isEmpty()) return false;
        realm.store.delete(rows.remove(location));
        return true;
    }

    private Number number(E row, String fieldName) {
        Object value = RealmStore.get(RealmStore.field(row.getClass(), fieldName), row);
        if (value != null && !(value instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        return (Number) value;
    }

    /**
     * Only deletions are followed: objects committed later that match the query never appear here,
     * whereas Realm's results also gain them after each commit.
     */
    private List<E> live() {
        rows.removeIf(row -> row.removed);
        return rows;
    }
}

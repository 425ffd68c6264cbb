// Stand-in for Realm (cannot run on a desktop JVM): field-equality queries over an in-memory table, read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm.Store store;

    private final Class<E> clazz;

    private final List<String> fieldNames = new ArrayList<>();

    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // This stub returns a fixed list of the objects that matched when findAll ran, unlike
        // Realm, whose query results are live and follow later changes to the data.
        return new RealmResults<>(store, find(false));
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        Realm.field(clazz, fieldName);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** Matches in insertion order; a null field matches only a null value. */
    private List<E> find(boolean firstOnly) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : store.table(clazz)) {
            boolean matches = true;
            for (int i = 0; i < fieldNames.size() && matches; i++) {
                Object fieldValue = Realm.read(Realm.field(clazz, fieldNames.get(i)), object);
                matches = fieldValue == null ? values.get(i) == null : fieldValue.equals(values.get(i));
            }
            if (matches) {
                found.add(clazz.cast(object));
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }
}

// Stand-in for Realm (cannot run on a desktop JVM): the matches of a query, taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm.Store store;

    private final List<E> items;

    RealmResults(Realm.Store store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean deleteAllFromRealm() {
        for (E element : items) {
            store.remove(element);
        }
        boolean changed = !items.isEmpty();
        items.clear();
        return changed;
    }
}

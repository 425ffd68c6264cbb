// Stand-in for Realm (cannot run on a desktop JVM): a list field of a model; adding to a managed list stores the element.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmList<E> extends AbstractList<E> {

    // Copy-on-write so a reader on one thread can iterate while a writer on another appends.
    private final List<E> items = new CopyOnWriteArrayList<>();

    transient Realm.Store realmStore;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Walks a snapshot, so a write on another thread cannot break the loop. */
    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public void add(int index, E element) {
        if (realmStore != null && element instanceof RealmObject) {
            realmStore.add((RealmObject) element, null);
        }
        items.add(index, element);
    }

    /**
     * Deletes every element from the store and empties the list.
     */
    public boolean deleteAllFromRealm() {
        for (E element : items) {
            if (realmStore != null && element instanceof RealmObject) {
                realmStore.remove((RealmObject) element);
            }
        }
        boolean changed = !items.isEmpty();
        items.clear();
        return changed;
    }
}

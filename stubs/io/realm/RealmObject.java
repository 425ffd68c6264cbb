// Stand-in for Realm (cannot run on a desktop JVM): base of stored model classes; an object is managed once its store is set.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object, or null while it is unmanaged or after it is deleted. */
    transient Realm.Store realmStore;

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realmStore.remove(this);
    }
}

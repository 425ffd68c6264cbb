// Stand-in for Realm (cannot run on a desktop JVM): an in-memory store with only the members the app calls.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each configuration (files directory + name) has one store shared by every instance in the
 * process. Stored objects are the very references handed in or returned, so a setter called on
 * a returned object shows in later queries. Writes are serialized per store by the transaction
 * lock; queries read copy-on-write tables and need no lock.
 */
public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();

    static File directory;

    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getPath(), store);
            }
            return new Realm(store);
        }
    }

    /** Blocks while another instance of the same store is in a transaction. */
    public void beginTransaction() {
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Ends a transaction left open (changes made so far stay: there is no undo log). */
    @Override
    public void close() {
        if (inTransaction) {
            commitTransaction();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        write(primaryKeyField(clazz), object, primaryKeyValue);
        store.add(object, null);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        store.add(object, null);
        return object;
    }

    /** Replaces, at the same position, a stored object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object.realmStore != store) {
            Field key = primaryKeyField(object.getClass());
            Object keyValue = read(key, object);
            RealmObject existing = null;
            for (RealmObject stored : store.table(object.getClass())) {
                if (keyValue != null && keyValue.equals(read(key, stored))) {
                    existing = stored;
                }
            }
            store.add(object, existing);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    /** The tables of one configuration, one insertion-ordered list per model class. */
    static final class Store {

        final ReentrantLock writeLock = new ReentrantLock();

        private final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                tables.putIfAbsent(clazz, new CopyOnWriteArrayList<RealmObject>());
                table = tables.get(clazz);
            }
            return table;
        }

        /**
         * Makes the object managed (in place of replaced, if given, else at the end), then its
         * list fields: a null list becomes an empty managed list and each element is stored.
         */
        void add(RealmObject object, RealmObject replaced) {
            if (object.realmStore == this) {
                return;
            }
            List<RealmObject> table = table(object.getClass());
            int index = replaced == null ? -1 : table.indexOf(replaced);
            if (index >= 0) {
                table.set(index, object);
                replaced.realmStore = null;
            } else {
                table.add(object);
            }
            object.realmStore = this;
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == RealmList.class) {
                        field.setAccessible(true);
                        RealmList<?> list = (RealmList<?>) read(field, object);
                        if (list == null) {
                            list = new RealmList<>();
                            write(field, object, list);
                        }
                        list.realmStore = this;
                        for (Object element : list) {
                            if (element instanceof RealmObject) {
                                add((RealmObject) element, null);
                            }
                        }
                    }
                }
            }
        }

        void remove(RealmObject object) {
            table(object.getClass()).remove(object);
            object.realmStore = null;
        }
    }
}

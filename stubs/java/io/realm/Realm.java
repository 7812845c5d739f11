/*
 * Stand-in for Realm (io.realm). Realm's served builds need native Android libraries and a Gradle
 * bytecode transformer, so this keeps the objects in memory instead: one store for each
 * configuration, shared by every Realm instance of it, with transactions, queries on fields,
 * and primary keys (fields marked @PrimaryKey) kept unique.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<RealmConfiguration, Store> STORES = new HashMap<>();

    final Store store;

    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * This stub only checks the context; Realm.init also loads Realm's native library and keeps
     * the context.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    /** Every configuration shares its store already: nothing reads a default one here. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration);
        if (store == null) {
            store = new Store();
            STORES.put(configuration, store);
        }
        // A new Realm comes back on every call, each with its own transaction flag, unlike Realm,
        // which hands back the thread's cached instance. Writes reach the shared store at once, so
        // other instances see them before the commit.
        return new Realm(store);
    }

    /** Drops every object stored under the configuration. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        Store store = STORES.get(configuration);
        if (store != null) {
            // The store is cleared even while instances of it are open, unlike Realm, whose
            // deleteRealm throws IllegalStateException for an open Realm.
            store.clear();
        }
        return store != null;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Runs the transaction; when it throws, the flag is reset and the error handed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Only the flag is reset: objects stored before the throw stay in the store, unlike
            // Realm, which cancels the transaction and rolls them back.
            inTransaction = false;
        }
    }

    /** Stores the object; a second object with the same primary key is refused. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key != null && store.find(object.getClass(), key, read(key, object)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
        }
        store.add(object);
        // The caller's own object is stored and returned, unlike Realm, which returns a managed
        // copy and leaves the argument unmanaged.
        return object;
    }

    /** Stores the object, or copies its values into the stored one with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        @SuppressWarnings("unchecked")
        E stored = (E) store.find(object.getClass(), key, read(key, object));
        if (stored == null) {
            store.add(object);
            return object;
        }
        if (stored != object) {
            for (Field field : fields(object.getClass())) {
                try {
                    field.set(stored, field.get(object));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return stored;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The objects of one configuration, by class, in insertion order. */
    static class Store {

        private final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();

        synchronized <E> List<E> all(Class<E> clazz) {
            List<E> found = new ArrayList<>();
            List<Object> list = objects.get(clazz);
            if (list != null) {
                for (Object item : list) {
                    found.add(clazz.cast(item));
                }
            }
            return found;
        }

        synchronized Object find(Class<?> clazz, Field key, Object value) {
            for (Object item : all(clazz)) {
                Object stored = read(key, item);
                if (stored == null ? value == null : stored.equals(value)) {
                    return item;
                }
            }
            return null;
        }

        synchronized void add(Object object) {
            List<Object> list = objects.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                objects.put(object.getClass(), list);
            }
            list.add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).attach(this);
            }
        }

        synchronized void clear() {
            for (List<Object> list : objects.values()) {
                for (Object item : new ArrayList<>(list)) {
                    remove(item);
                }
            }
        }

        synchronized void remove(Object object) {
            List<Object> list = objects.get(object.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        break;
                    }
                }
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).detach();
            }
        }
    }
}

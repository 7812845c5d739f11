/*
 * Stand-in for Realm's RealmQuery (io.realm): equality conditions on fields read by reflection.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;

    private final Class<E> clazz;

    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        Realm.field(clazz, fieldName);
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E item : realm.store.all(clazz)) {
            if (matches(item)) {
                found.add(item);
            }
        }
        // This is a snapshot of the matches, unlike Realm, whose RealmResults update themselves as
        // the stored data changes.
        return new RealmResults<>(realm, found);
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() {
        for (E item : realm.store.all(clazz)) {
            if (matches(item)) {
                return item;
            }
        }
        return null;
    }

    private boolean matches(E item) {
        for (Object[] condition : conditions) {
            Object actual = Realm.read(Realm.field(clazz, (String) condition[0]), item);
            Object expected = condition[1];
            if (actual == null ? expected != null : !actual.equals(expected)) {
                return false;
            }
        }
        return true;
    }
}

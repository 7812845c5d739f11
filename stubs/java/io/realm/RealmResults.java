/*
 * Stand-in for Realm's RealmResults (io.realm): the objects a query found, in insertion order.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;

    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        // A fixed copy, unlike Realm's live, self-updating results.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every found object from the store; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E item : items) {
            realm.store.remove(item);
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}

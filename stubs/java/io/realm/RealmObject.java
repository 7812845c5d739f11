/*
 * Stand-in for Realm's RealmObject (io.realm): an object that belongs to the in-memory store once
 * copied into it, and stops being valid when it is deleted from it.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    private transient Realm.Store store;

    private transient boolean deleted;

    void attach(Realm.Store store) {
        this.store = store;
        this.deleted = false;
    }

    void detach() {
        this.store = null;
        this.deleted = true;
    }

    /** True for an object not yet stored, or one still in the store; false once deleted. */
    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by Realm or was already deleted.");
        }
        // No transaction is required here, unlike Realm, which throws outside one.
        store.remove(this);
    }
}

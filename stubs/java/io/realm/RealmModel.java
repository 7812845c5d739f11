/*
 * Stand-in for Realm's RealmModel (io.realm): the marker of a class the store keeps.
 */
package io.realm;

public interface RealmModel {
}

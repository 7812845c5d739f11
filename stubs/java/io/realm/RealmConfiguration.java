/*
 * Stand-in for Realm's RealmConfiguration (io.realm): names the in-memory store that every Realm
 * instance of an equal configuration shares.
 */
package io.realm;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RealmConfiguration && ((RealmConfiguration) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public static class Builder {

        private String name = "default.realm";

        /** Nothing is migrated in memory, so this only keeps the caller's chain. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}

// Stand-in for Realm (cannot run on a desktop JVM): names an in-memory store by the file a real Realm would use.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder() {
            if (Realm.directory == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The schema is not versioned in memory: accepted and ignored.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /**
         * Nothing is migrated in memory: accepted and ignored.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.directory, name).getAbsolutePath());
        }
    }
}

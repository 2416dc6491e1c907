// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): DatabaseHolder, the class
// DBFlow generates at build time to register each database with its tables.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databaseDefinitions = new HashMap<>();

    /** Registers a database under the class that names it (its @Database class). */
    protected void putDatabaseForClass(Class<?> databaseClass, DatabaseDefinition databaseDefinition) {
        databaseDefinitions.put(databaseClass, databaseDefinition);
    }
}

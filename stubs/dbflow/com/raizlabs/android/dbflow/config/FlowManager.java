// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): FlowManager.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/** Finds the registered databases and the model adapters of their tables. */
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databaseDefinitions = new HashMap<>();

    private FlowManager() {
    }

    /** Registers the databases of each holder in the config; they open on first use. */
    public static synchronized void init(FlowConfig config) {
        context = config.context;
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            try {
                databaseDefinitions.putAll(holderClass.getDeclaredConstructor().newInstance().databaseDefinitions);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * An unregistered class gives null in this stub; DBFlow throws InvalidDBConfiguration instead.
     */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseDefinitions.get(databaseClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        for (DatabaseDefinition database : databaseDefinitions.values()) {
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                if (adapter.getModelClass() == modelClass) {
                    return (ModelAdapter<T>) adapter;
                }
            }
        }
        // DBFlow throws InvalidDBConfiguration here, not IllegalArgumentException.
        throw new IllegalArgumentException("No table registered for " + modelClass.getName());
    }
}

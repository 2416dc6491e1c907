// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): FlowConfig.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The application context and the database holders FlowManager.init registers. */
public final class FlowConfig {
    final Context context;
    final List<Class<? extends DatabaseHolder>> databaseHolders;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
    }

    public static final class Builder {
        private final Context context;
        /**
         * Holders go into a list here, so one added twice is kept twice; DBFlow's builder keeps
         * them in a set.
         */
        private final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolderClass) {
            databaseHolders.add(databaseHolderClass);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}

// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): Transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Runs an ITransaction inside one SQLite transaction, on its own thread. */
public final class Transaction {
    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
    }

    public void execute() {
        // Each call starts its own thread; DBFlow puts transactions on one queue thread that runs
        // them in order.
        new Thread(() -> {
            DatabaseWrapper database = databaseDefinition.getWritableDatabase();
            database.beginTransaction();
            try {
                transaction.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }).start();
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}

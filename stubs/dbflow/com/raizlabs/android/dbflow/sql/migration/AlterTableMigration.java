// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): AlterTableMigration.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import java.util.ArrayList;
import java.util.List;

/** Collects the columns a migration adds to its table (onPreMigrate calls addColumn). */
public class AlterTableMigration<T> {
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
    }

    /**
     * Empty here; DBFlow's starts the ALTER TABLE query that migrate runs per added column.
     */
    public void onPreMigrate() {
    }

    public AlterTableMigration<T> addColumn(SQLiteType sqLiteType, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + sqLiteType.name());
        return this;
    }
}

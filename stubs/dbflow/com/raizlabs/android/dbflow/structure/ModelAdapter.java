// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): ModelAdapter, the per-table
// class DBFlow generates (here SessionModel_Table, written by hand).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    /**
     * Inserts the row with the table's insert statement; when its primary key is already taken,
     * updates that row with the table's update statement instead.
     */
    public void save(T model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        DatabaseStatement insert = database.compileStatement(getCompiledStatementQuery());
        try {
            // DBFlow's save asks exists first and updates, inserting only when nothing was
            // updated; here the insert is tried first and any SQLiteConstraintException, from
            // whatever constraint, turns it into the update.
            bindToInsertStatement(insert, model, 0);
            insert.executeInsert();
        } catch (SQLiteConstraintException e) {
            DatabaseStatement update = database.compileStatement(getUpdateStatementQuery());
            try {
                bindToUpdateStatement(update, model);
                update.executeUpdateDelete();
            } finally {
                update.close();
            }
        } finally {
            insert.close();
        }
    }

    /** Deletes the row with the table's delete statement. */
    public void delete(T model) {
        // Returns nothing here, as save does; DBFlow's delete and save return whether they changed
        // a row.
        DatabaseStatement delete = databaseDefinition.getWritableDatabase().compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(delete, model);
            delete.executeUpdateDelete();
        } finally {
            delete.close();
        }
    }

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement databaseStatement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement databaseStatement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement databaseStatement, T model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract T newInstance();
}

// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): DatabaseWrapper.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.util.List;

/** The open android.database.sqlite database. */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /** Compiles the statement and binds args to its parameters in order. */
    public DatabaseStatement compileStatement(String sql, List<Object> args) {
        DatabaseStatement statement = compileStatement(sql);
        bind(statement.statement, args);
        return statement;
    }

    /** Runs a query with args bound to its parameters in order, each with its own type. */
    public FlowCursor rawQuery(String sql, List<Object> args) {
        // DBFlow's rawQuery takes a String array of selection arguments; here each value is bound
        // by its Java type, a Number as a long.
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}

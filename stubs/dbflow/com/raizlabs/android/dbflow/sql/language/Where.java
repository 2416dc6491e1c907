// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): Where.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** The whole statement: conditions joined with AND, values bound as parameters. */
public class Where<T> {
    private final ModelAdapter<T> modelAdapter;
    private final String query;
    private final List<Object> args;

    Where(From<T> from, SQLOperator... conditions) {
        modelAdapter = from.modelAdapter;
        args = new ArrayList<>(from.args);
        StringBuilder builder = new StringBuilder(from.query);
        for (int i = 0; i < conditions.length; i++) {
            builder.append(i == 0 ? " WHERE " : " AND ");
            // Values go into args here for binding later; DBFlow's own operators write each value
            // into the SQL text as a literal.
            conditions[i].appendConditionToQuery(builder, args);
        }
        query = builder.toString();
    }

    /** Runs the statement and loads each row it returns through the table's adapter. */
    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        FlowCursor cursor = modelAdapter.getDatabaseDefinition().getWritableDatabase().rawQuery(query, args);
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** For a selectCountOf statement: whether it counts any row. */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        DatabaseStatement statement = databaseWrapper.compileStatement(query, args);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    /** Runs an UPDATE or DELETE. */
    public void execute() {
        DatabaseStatement statement = modelAdapter.getDatabaseDefinition().getWritableDatabase().compileStatement(query, args);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}

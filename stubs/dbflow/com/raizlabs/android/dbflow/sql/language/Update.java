// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): Update.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Update<T> {
    private final ModelAdapter<T> modelAdapter;

    Update(Class<T> table) {
        modelAdapter = FlowManager.getModelAdapter(table);
    }

    /** UPDATE the table SET each assignment ("`column`=?"), separated by commas. */
    public Set<T> set(SQLOperator... assignments) {
        StringBuilder query = new StringBuilder("UPDATE ").append(modelAdapter.getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                query.append(", ");
            }
            // Each assignment's value is collected into args for binding later, where DBFlow
            // writes it into the query string.
            assignments[i].appendConditionToQuery(query, args);
        }
        return new Set<>(modelAdapter, query.toString(), args);
    }
}

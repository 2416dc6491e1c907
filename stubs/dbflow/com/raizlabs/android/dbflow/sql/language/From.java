// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): From.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/** A statement on one registered table, before its WHERE. */
public class From<T> {
    final ModelAdapter<T> modelAdapter;
    final String query;
    final List<Object> args;

    /** statement: "SELECT * FROM ", "DELETE FROM "..., followed by the table's name. */
    From(String statement, Class<T> table) {
        modelAdapter = FlowManager.getModelAdapter(table);
        query = statement + modelAdapter.getTableName();
        args = new ArrayList<>();
    }

    From(ModelAdapter<T> modelAdapter, String query, List<Object> args) {
        this.modelAdapter = modelAdapter;
        this.query = query;
        this.args = args;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }
}

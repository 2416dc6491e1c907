// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): Set.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/** An UPDATE with its assignments, before its WHERE. */
public class Set<T> extends From<T> {

    Set(ModelAdapter<T> modelAdapter, String query, List<Object> args) {
        super(modelAdapter, query, args);
    }
}

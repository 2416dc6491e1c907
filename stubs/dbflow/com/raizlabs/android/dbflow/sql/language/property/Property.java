// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): Property.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

/** A named column; eq/is give "`column`=?" with the value bound as a parameter. */
public class Property<T> implements IProperty {
    private final String columnName;

    /**
     * The table is dropped here; DBFlow's Property keeps it beside the column's name.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public SQLOperator eq(T value) {
        return (query, args) -> {
            query.append(QueryBuilder.quoteIfNeeded(columnName)).append("=?");
            args.add(value);
        };
    }

    public SQLOperator is(T value) {
        return eq(value);
    }
}

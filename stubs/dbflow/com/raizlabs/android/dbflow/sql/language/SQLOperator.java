// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): SQLOperator.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition or assignment: appends its SQL with "?" for each value and adds the values to args. */
public interface SQLOperator {
    /**
     * DBFlow inlines values instead of args.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}

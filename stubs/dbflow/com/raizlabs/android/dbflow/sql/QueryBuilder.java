// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): QueryBuilder.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Puts a name in backquotes unless it already is: "title" and "`title`" both give "`title`". */
    public static String quoteIfNeeded(String name) {
        // Null throws here; DBFlow returns null.
        return name.startsWith("`") && name.endsWith("`") && name.length() > 1 ? name : "`" + name + "`";
    }
}

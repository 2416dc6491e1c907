// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): SQLite, the query entry.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** SELECT * (every column). */
    public static Select select() {
        return new Select("SELECT * FROM ");
    }

    /** SELECT COUNT(*). */
    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) FROM ");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE FROM ", table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}

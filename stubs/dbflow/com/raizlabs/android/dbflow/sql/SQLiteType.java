// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): SQLiteType.
package com.raizlabs.android.dbflow.sql;

/** SQLite column types, by the name SQL gives them. */
public enum SQLiteType {
    /**
     * DBFlow also defines INTEGER, REAL and BLOB.
     */
    TEXT
}

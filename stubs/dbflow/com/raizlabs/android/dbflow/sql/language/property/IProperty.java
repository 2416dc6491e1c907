// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): IProperty.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {
}

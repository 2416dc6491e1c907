/*
 * Holds the database name and schema version, plus a migration whose onPreMigrate adds a TEXT
 * column named test to the SessionModel table; DBFlowUtil opens the database through this class.
 */
package com.taltalio.inquiry.DbFlow;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * Excepion Desc:数据库管理
 */
public class DBFlowDatabase {

    public static final String NAME = "DBFlowInquiryDatabase";

    public static final int VERSION = 4;

    //为SessionModel表添加test字段
    public static class Migration1 extends AlterTableMigration<SessionModel> {

        public Migration1(Class<SessionModel> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            //增加表字段
            addColumn(SQLiteType.TEXT, "test");//SQLiteType:字段属性
        }
    }
}

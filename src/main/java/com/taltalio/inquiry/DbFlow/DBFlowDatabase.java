package com.taltalio.inquiry.DbFlow;

import f5.d_2;

import i5.a_2;

/**
 * Excepion Desc:数据库管理
 */
public class DBFlowDatabase {

    public static final String NAME = "DBFlowInquiryDatabase";

    public static final int VERSION = 4;

    //为SessionModel表添加test字段
    public static class Migration1 extends a_2<SessionModel> {

        public Migration1(Class<SessionModel> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            //增加表字段
            addColumn(d_2.TEXT, "test");//d_2:字段属性
        }
    }
}

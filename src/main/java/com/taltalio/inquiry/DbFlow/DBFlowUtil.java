/*
 * Static helpers that read, write and delete SessionModel rows through DBFlow's query builder,
 * using the column properties of SessionModel_Table. Reads run synchronously and return lists.
 * Single writes go through the model's save or the model adapter. The batch insert runs in an
 * asynchronous transaction on the database opened through DBFlowDatabase.
 */
package com.taltalio.inquiry.DbFlow;

import com.raizlabs.android.dbflow.config.FlowManager;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

public class DBFlowUtil {

    /*** 根据会话id，用户id换取消息记录**/
    public static List<SessionModel> queryModelBySwithIdAndUserId(String switchId,String userId){
        // Both tests are joined with AND, so only rows matching the switch id and the user id
        // together are returned; an empty list means no row matched.
        OperatorGroup condition = OperatorGroup.clause(OperatorGroup.clause().and(SessionModel_Table.switchId.is(switchId))
                .and(SessionModel_Table.userId.is(userId)));
        return SQLite.select().from(SessionModel.class).where(
                condition).queryList();
    }

    /*** 查询数据库中的全部订阅号信息**/
    public static List<SessionModel> queryModelAll() {
        return SQLite.select().from(SessionModel.class).queryList();
    }

    /*** 根据用户id换取表数据**/
    public static List<SessionModel> queryModelByUserId(String userid) {
        return SQLite.select().from(SessionModel.class).where(SessionModel_Table.userId.is(userid)).queryList();
    }

    /*** 根据sessionmodel表id字段换取对应会话数据**/
    public static List<SessionModel> delById(SessionModel item, String id) {
        return SQLite.delete(SessionModel.class).where(SessionModel_Table.id.is(id)).queryList();
    }

    /*** 删除sessionmodel表主键对象**/
    public static List<SessionModel> delByModel(SessionModel item) {
        // Deletes the row whose primary key equals item._id, then re-reads the whole table, so
        // callers get the remaining rows in one call.
        FlowManager.getModelAdapter(SessionModel.class).delete(item);
        return queryModelAll();
    }

    /*** 插入sessionmodel数据**/
    public static void insertModle(SessionModel item){
        // DBFlow's save inserts when exists finds no row with this _id and updates that row
        // otherwise, so saving twice with the same _id still leaves one row.
        item.save();
    }

    /*** 根据主键id修改未读消息数量**/
    public static void updateItemCntModle(String id,int itemtCnt) {
        SQLite.update(SessionModel.class).set(SessionModel_Table.itemCnt.eq(itemtCnt)).where(SessionModel_Table._id.is(id)).execute();
    }


    /*** 批量插入sessionmodel数据**/
    public static void insertModleList(final List<SessionModel> list){
        // beginTransactionAsync runs the loop on a background thread, so this method returns
        // before the rows are written; the list should not change until the transaction has
        // finished.
        FlowManager.getDatabase(DBFlowDatabase.class)
                .beginTransactionAsync(
                        new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper databaseWrapper) {
                                //写库，插入多条数据
                                for(SessionModel item:list){
                                    // Each save picks insert or update by _id, so items in the
                                    // list that share an _id end up as one row holding the last
                                    // such item's values.
                                    item.save();
                                }
                            }
                        })
                .build().execute();
    }

}

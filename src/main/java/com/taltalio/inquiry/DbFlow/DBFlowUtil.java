package com.taltalio.inquiry.DbFlow;

import com.raizlabs.android.dbflow.config.FlowManager;

import g5.l_2;
import g5.n_2;

import java.util.List;

import m5.i_2;

import n5.c_2;

public class DBFlowUtil {

    /*** 根据会话id，用户id换取消息记录**/
    public static List<SessionModel> queryModelBySwithIdAndUserId(String switchId,String userId){
        l_2 condition = l_2.u(l_2.t().r(SessionModel_Table.switchId.f(switchId))
                .r(SessionModel_Table.userId.f(userId)));
        return n_2.c().b(SessionModel.class).q(
                condition).n();
    }

    /*** 查询数据库中的全部订阅号信息**/
    public static List<SessionModel> queryModelAll() {
        List<SessionModel> sessionModels = n_2.c().b(SessionModel.class).n();
        return sessionModels;
    }

    /*** 根据用户id换取表数据**/
    public static List<SessionModel> queryModelByUserId(String userid) {
        List<SessionModel> sessionModels =
                n_2.c().b(SessionModel.class).q(SessionModel_Table.userId.f(userid)).n();
        return sessionModels;
    }

    /*** 根据sessionmodel表id字段换取对应会话数据**/
    public static List<SessionModel> delById(SessionModel item, String id) {
        List<SessionModel> sessionModels =
                n_2.b(SessionModel.class).q(SessionModel_Table.id.f(id)).n();
        return sessionModels;
    }

    /*** 删除sessionmodel表主键对象**/
    public static List<SessionModel> delByModel(SessionModel item) {
        FlowManager.g(SessionModel.class).delete(item);
        return queryModelAll();
    }

    /*** 插入sessionmodel数据**/
    public static void insertModle(SessionModel item){
        item.save();
    }

    /*** 根据主键id修改未读消息数量**/
    public static void updateItemCntModle(String id,int itemtCnt) {
        n_2.e(SessionModel.class).b(SessionModel_Table.itemCnt.b(itemtCnt)).q(SessionModel_Table._id.f(id)).f();
    }


    /*** 批量插入sessionmodel数据**/
    public static void insertModleList(final List<SessionModel> list){
        FlowManager.d(DBFlowDatabase.class)
                .f(
                        new c_2() {
                            @Override
                            public void execute(i_2 databaseWrapper) {
                                //写库，插入多条数据
                                for(SessionModel item:list){
                                    item.save();
                                }
                            }
                        })
                .b().b();
    }

}

package com.taltalio.inquiry.DbFlow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import f5.c_2;

import g5.l_2;
import g5.n_2;

import h5.a_2;
import h5.b_2;

import m5.g_2;
import m5.i_2;
import m5.j_2;

/**
 * Excepion Desc:指定表显示列
 */

public final class SessionModel_Table extends ModelAdapter<SessionModel> {
    public static final b_2<String> _id = new b_2<>(SessionModel.class,"");
    public static final b_2<String> sex = new b_2<>(SessionModel.class,"");
    public static final b_2<String> switchId =  new b_2<>(SessionModel.class, "switchId");
    public static final b_2<String> userId =  new b_2<>(SessionModel.class, "userId");
    public static final b_2<String> id = new b_2<>(SessionModel.class,"");
    public static final b_2<String> title = new b_2<>(SessionModel.class, "title");
    public static final b_2<String> subContent = new b_2<>(SessionModel.class, "subContent");
    public static final b_2<String>  subTitle = new b_2<>(SessionModel.class, "subTitle");
    public static final b_2<String>  pushTime = new b_2<>(SessionModel.class, "pushTime");
    public static final b_2<String>  consultStatus = new b_2<>(SessionModel.class, "consultStatus");
    public static final b_2<Integer>  itemCnt = new b_2<>(SessionModel.class, "itemCnt");
    public static final b_2<String>  toAvatarUrl = new b_2<>(SessionModel.class, "toAvatarUrl");
    public static final b_2<String>  linkId = new b_2<>(SessionModel.class, "linkId");
    public static final b_2<String>  toUserId = new b_2<>(SessionModel.class, "");
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{_id, sex,switchId, userId,id, title,subContent,subTitle,pushTime,consultStatus,itemCnt,toAvatarUrl,linkId,toUserId};

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        switch (c_2.o(columnName)) {
            case "`pushTime`":
                return pushTime;
            case "`subContent`":
                return subContent;
            case "`subTitle`":
                return subTitle;
            case "`title`":
                return title;
            case "`consultStatus`":
                return consultStatus;
            case "`itemCnt`":
                return itemCnt;
            case "`toAvatarUrl`":
                return toAvatarUrl;
            case "`linkId`":
                return linkId;
            case "`switchId`":
                return switchId;
            case "`userId`":
                return userId;
            case "`_id`":
                return _id;
            case "`id`":
                return id;
            case "`sex`":
                return sex;
            case "`toUserId`":
                return toUserId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public SessionModel_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(g_2 databaseStatement, SessionModel model, int start) {
        databaseStatement.f(start + 1, model._id);
        databaseStatement.f(start + 2, model.sex);
        databaseStatement.f(start + 3, model.getSwitchId());
        databaseStatement.f(start + 4, model.getUserId());
        databaseStatement.f(start + 5, model.getId());
        databaseStatement.f(start + 6, model.getTitle());
        databaseStatement.f(start + 7, model.getSubContent());
        databaseStatement.f(start + 8, model.getSubTitle());
        databaseStatement.f(start + 9, model.getPushTime());
        databaseStatement.f(start + 10, model.getConsultStatus());
        databaseStatement.d(start + 11, model.getItemCnt());
        databaseStatement.f(start + 12, model.getToAvatarUrl());
        databaseStatement.f(start + 13, model.getLinkId());
        databaseStatement.f(start + 14, model.getToUserId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SessionModel model) {
        values.put("", model._id);
        values.put("", model.sex);
        values.put("`switchId`", model.getSwitchId());
        values.put("`userId`", model.getUserId());
        values.put("",model.getId());
        values.put("`title`", model.getTitle());
        values.put("`subContent`",model.getSubContent());
        values.put("`subTitle`",model.getSubTitle());
        values.put("`pushTime`",model.getPushTime());
        values.put("`consultStatus`",model.getConsultStatus());
        values.put("`itemCnt`",model.getItemCnt());
        values.put("`toAvatarUrl`", model.getToAvatarUrl());
        values.put("`linkId`",model.getLinkId());
        values.put("", model.getToUserId());
    }

    @Override
    public final void bindToDeleteStatement(g_2 databaseStatement, SessionModel model) {
        databaseStatement.f(1, model._id);
    }

    @Override
    public final void bindToUpdateStatement(g_2 databaseStatement, SessionModel model) {
        databaseStatement.f(1, model._id);
        databaseStatement.f(2, model.sex);
        databaseStatement.f(3, model.getSwitchId());
        databaseStatement.f(4, model.getUserId());
        databaseStatement.f(5, model.getId());
        databaseStatement.f(6, model.getTitle());
        databaseStatement.f(7, model.getSubContent());
        databaseStatement.f(8, model.getSubTitle());
        databaseStatement.f(9, model.getPushTime());
        databaseStatement.f(10, model.getConsultStatus());
        databaseStatement.d(11, model.getItemCnt());
        databaseStatement.f(12, model.getToAvatarUrl());
        databaseStatement.f(13, model.getLinkId());
        databaseStatement.f(14, model.getToUserId());
        // WHERE `_id`=?
        databaseStatement.f(15, model._id);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SessionModel`(`_id` TEXT, `sex` TEXT, `switchId` TEXT, `userId` TEXT, `id` TEXT, `title` TEXT, `subContent` TEXT, `subTitle` TEXT, `pushTime` TEXT, `consultStatus` TEXT, `itemCnt` INTEGER, `toAvatarUrl` TEXT, `linkId` TEXT, `toUserId` TEXT, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SessionModel`(`_id`,`sex`,`switchId`,`userId`,`id`,`title`,`subContent`,`subTitle`,`pushTime`,`consultStatus`,`itemCnt`,`toAvatarUrl`,`linkId`,`toUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SessionModel` SET `_id`=?,`sex`=?,`switchId`=?,`userId`=?,`id`=?,`title`=?,`subContent`=?,`subTitle`=?,`pushTime`=?,`consultStatus`=?,`itemCnt`=?,`toAvatarUrl`=?,`linkId`=?,`toUserId`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SessionModel` WHERE `_id`=?";
    }

    @Override
    public final boolean exists(SessionModel model, i_2 databaseWrapper) {
         return n_2.d().b(SessionModel.class).q(getPrimaryConditionClause(model)).g(databaseWrapper);
    }

    @Override
    public final Class<SessionModel> getModelClass() {
        return SessionModel.class;
    }

    @Override
    public final String getTableName() {
        return "`SessionModel`";
    }

    @Override
    public final l_2 getPrimaryConditionClause(SessionModel model) {
        l_2 clause = l_2.t();
        clause.r(_id.b(model._id));
        return clause;
    }

    @Override
    public final void loadFromCursor(j_2 cursor, SessionModel model) {
            model._id = cursor.e("");
            model.sex = cursor.e("");
            model.setSwitchId(cursor.e("switchId"));
            model.setUserId(cursor.e("userId"));
            model.setId(cursor.e(""));
            model.setTitle(cursor.e("title"));
            model.setSubContent(cursor.e("subContent"));
            model.setSubTitle(cursor.e("subTitle"));
            model.setPushTime(cursor.e("pushTime"));
            model.setConsultStatus(cursor.e("consultStatus"));
            model.setItemCnt(cursor.c("itemCnt"));
            model.setToAvatarUrl(cursor.e("toAvatarUrl"));
            model.setLinkId(cursor.e("linkId"));
            model.setToUserId(cursor.e(""));
    }
    @Override
    public final SessionModel newInstance() {
        return new SessionModel();
    }

}

/*
 * Tells DBFlow how to store SessionModel in the SQLite table `SessionModel`. Static Property
 * objects name the columns for the query builder, and fixed SQL strings create the table and
 * insert, update and delete rows. The bind methods copy model fields into those statements'
 * placeholders in one shared column order, and loadFromCursor copies a result row back into a
 * model. The primary key _id drives update, delete and exists, and DBFlow's save relies on exists
 * to choose between insert and update.
 */
package com.taltalio.inquiry.DbFlow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Excepion Desc:指定表显示列
 */

public final class SessionModel_Table extends ModelAdapter<SessionModel> {
    /**
     * Column properties used to build WHERE and SET clauses in DBFlowUtil; each is typed to its
     * column, so itemCnt is Integer and the rest are String.
     */
    public static final Property<String> _id = new Property<>(SessionModel.class,"");
    public static final Property<String> sex = new Property<>(SessionModel.class,"");
    public static final Property<String> switchId =  new Property<>(SessionModel.class, "switchId");
    public static final Property<String> userId =  new Property<>(SessionModel.class, "userId");
    public static final Property<String> id = new Property<>(SessionModel.class,"");
    public static final Property<String> title = new Property<>(SessionModel.class, "title");
    public static final Property<String> subContent = new Property<>(SessionModel.class, "subContent");
    public static final Property<String>  subTitle = new Property<>(SessionModel.class, "subTitle");
    public static final Property<String>  pushTime = new Property<>(SessionModel.class, "pushTime");
    public static final Property<String>  consultStatus = new Property<>(SessionModel.class, "consultStatus");
    public static final Property<Integer>  itemCnt = new Property<>(SessionModel.class, "itemCnt");
    public static final Property<String>  toAvatarUrl = new Property<>(SessionModel.class, "toAvatarUrl");
    public static final Property<String>  linkId = new Property<>(SessionModel.class, "linkId");
    public static final Property<String>  toUserId = new Property<>(SessionModel.class, "");
    /**
     * Lists the columns in the same order as the create and insert statements, positions one to
     * fourteen.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, sex,switchId, userId,id, title,subContent,subTitle,pushTime,consultStatus,itemCnt,toAvatarUrl,linkId,toUserId};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted name
        // unchanged, so title and `title` both resolve to the same property; a name from another
        // table, or a typo, reaches the default branch and throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SessionModel model, int start) {
        // Indexes run from start plus 1 to start plus 14 in table column order, matching the
        // fourteen placeholders of getCompiledStatementQuery; with start 0, _id goes to 1 and
        // toUserId to 14. Null strings bind as SQL NULL.
        databaseStatement.bindStringOrNull(start + 1, model._id);
        databaseStatement.bindStringOrNull(start + 2, model.sex);
        databaseStatement.bindStringOrNull(start + 3, model.getSwitchId());
        databaseStatement.bindStringOrNull(start + 4, model.getUserId());
        databaseStatement.bindStringOrNull(start + 5, model.getId());
        databaseStatement.bindStringOrNull(start + 6, model.getTitle());
        databaseStatement.bindStringOrNull(start + 7, model.getSubContent());
        databaseStatement.bindStringOrNull(start + 8, model.getSubTitle());
        databaseStatement.bindStringOrNull(start + 9, model.getPushTime());
        databaseStatement.bindStringOrNull(start + 10, model.getConsultStatus());
        // itemCnt is the only numeric column, so it is widened to long for bindLong and stored as
        // INTEGER.
        databaseStatement.bindLong(start + 11, model.getItemCnt());
        databaseStatement.bindStringOrNull(start + 12, model.getToAvatarUrl());
        databaseStatement.bindStringOrNull(start + 13, model.getLinkId());
        databaseStatement.bindStringOrNull(start + 14, model.getToUserId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SessionModel model) {
        // Puts the same fourteen values as bindToInsertStatement into ContentValues, in the same
        // order, with itemCnt stored as an Integer.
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
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SessionModel model) {
        // Fills the single placeholder of getDeleteStatementQuery; a null _id binds NULL, and
        // because NULL never equals a value in SQL, nothing is deleted.
        databaseStatement.bindStringOrNull(1, model._id);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SessionModel model) {
        // Placeholders 1 to 14 are the SET list in column order; _id is written back with its own
        // value, so the row keeps its key.
        databaseStatement.bindStringOrNull(1, model._id);
        databaseStatement.bindStringOrNull(2, model.sex);
        databaseStatement.bindStringOrNull(3, model.getSwitchId());
        databaseStatement.bindStringOrNull(4, model.getUserId());
        databaseStatement.bindStringOrNull(5, model.getId());
        databaseStatement.bindStringOrNull(6, model.getTitle());
        databaseStatement.bindStringOrNull(7, model.getSubContent());
        databaseStatement.bindStringOrNull(8, model.getSubTitle());
        databaseStatement.bindStringOrNull(9, model.getPushTime());
        databaseStatement.bindStringOrNull(10, model.getConsultStatus());
        databaseStatement.bindLong(11, model.getItemCnt());
        databaseStatement.bindStringOrNull(12, model.getToAvatarUrl());
        databaseStatement.bindStringOrNull(13, model.getLinkId());
        databaseStatement.bindStringOrNull(14, model.getToUserId());
        // WHERE `_id`=?
        databaseStatement.bindStringOrNull(15, model._id);
    }

    @Override
    public final String getCreationQuery() {
        // Every column is TEXT except itemCnt, and IF NOT EXISTS makes repeated creation a no-op;
        // the test column comes only from the migration in DBFlowDatabase.
        return "CREATE TABLE IF NOT EXISTS `SessionModel`(`_id` TEXT, `sex` TEXT, `switchId` TEXT, `userId` TEXT, `id` TEXT, `title` TEXT, `subContent` TEXT, `subTitle` TEXT, `pushTime` TEXT, `consultStatus` TEXT, `itemCnt` INTEGER, `toAvatarUrl` TEXT, `linkId` TEXT, `toUserId` TEXT, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The fourteen question marks are filled by bindToInsertStatement and must stay in step
        // with ALL_COLUMN_PROPERTIES and the create statement.
        return "INSERT INTO `SessionModel`(`_id`,`sex`,`switchId`,`userId`,`id`,`title`,`subContent`,`subTitle`,`pushTime`,`consultStatus`,`itemCnt`,`toAvatarUrl`,`linkId`,`toUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rewrites all fourteen columns, not only the changed ones, so fields left null on the
        // model overwrite the stored values with NULL.
        return "UPDATE `SessionModel` SET `_id`=?,`sex`=?,`switchId`=?,`userId`=?,`id`=?,`title`=?,`subContent`=?,`subTitle`=?,`pushTime`=?,`consultStatus`=?,`itemCnt`=?,`toAvatarUrl`=?,`linkId`=?,`toUserId`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SessionModel` WHERE `_id`=?";
    }

    @Override
    public final boolean exists(SessionModel model, DatabaseWrapper databaseWrapper) {
         // Counts rows matching the primary-key clause; DBFlow's save calls this to choose between
         // insert and update.
         return SQLite.selectCountOf().from(SessionModel.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final Class<SessionModel> getModelClass() {
        return SessionModel.class;
    }

    @Override
    public final String getTableName() {
        // Returned with backticks so it can be spliced into SQL text as it is.
        return "`SessionModel`";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SessionModel model) {
        // The key is the single field _id, so the condition has one term built from model._id
        // alone; exists and DBFlow's model operations use it to find the stored row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model._id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SessionModel model) {
            // Values are read by column name, so column order in the cursor does not matter; a
            // column that is missing from the cursor or NULL yields null for strings and 0 for
            // itemCnt.
            model._id = cursor.getStringOrDefault("");
            model.sex = cursor.getStringOrDefault("");
            model.setSwitchId(cursor.getStringOrDefault("switchId"));
            model.setUserId(cursor.getStringOrDefault("userId"));
            model.setId(cursor.getStringOrDefault(""));
            model.setTitle(cursor.getStringOrDefault("title"));
            model.setSubContent(cursor.getStringOrDefault("subContent"));
            model.setSubTitle(cursor.getStringOrDefault("subTitle"));
            model.setPushTime(cursor.getStringOrDefault("pushTime"));
            model.setConsultStatus(cursor.getStringOrDefault("consultStatus"));
            model.setItemCnt(cursor.getIntOrDefault("itemCnt"));
            model.setToAvatarUrl(cursor.getStringOrDefault("toAvatarUrl"));
            model.setLinkId(cursor.getStringOrDefault("linkId"));
            model.setToUserId(cursor.getStringOrDefault(""));
    }
    @Override
    public final SessionModel newInstance() {
        // Gives DBFlow an empty model, which loadFromCursor then fills for each row of a query
        // result.
        return new SessionModel();
    }

}

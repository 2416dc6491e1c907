/*
 * The constructor does all the work. It defines the database from DBFlowDatabase's name and
 * version, binds the SessionModel adapter to that same definition, then files the definition under
 * DBFlowDatabase.class.
 */
package com.taltalio.inquiry.DbFlow;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Registers DBFlowDatabase with its SessionModel table, as DBFlow's generated holder would. Passed
 * to FlowManager.init through FlowConfig.Builder.addDatabaseHolder.
 */
public class DBFlowDatabaseHolder extends DatabaseHolder {

    public DBFlowDatabaseHolder() {
        DatabaseDefinition database = new DatabaseDefinition(DBFlowDatabase.NAME, DBFlowDatabase.VERSION);
        database.addModelAdapter(new SessionModel_Table(database));
        putDatabaseForClass(DBFlowDatabase.class, database);
    }
}

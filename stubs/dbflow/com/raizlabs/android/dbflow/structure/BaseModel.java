// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served): BaseModel.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A table row that saves itself through its table's registered ModelAdapter. */
public class BaseModel {

    /**
     * Returns void here; DBFlow's save returns whether it succeeded.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}

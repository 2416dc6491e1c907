/*
 * Holds one process-wide Callback with a single onDoubleClick event. The nested Singleton class
 * creates the instance when getInstance first touches it.
 */
package com.taltalio.inquiry.outer;

public class DoctorProject {

    public interface Callback {
        void onDoubleClick();
    }

    private static class Singleton {
        private static DoctorProject instance = new DoctorProject();
    }

    private DoctorProject() {
    }

    public static DoctorProject getInstance() {
        return DoctorProject.Singleton.instance;
    }

    /**
     * Null until setCallback runs; getCallback returns whatever was last set.
     */
    private Callback mCallback;


    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

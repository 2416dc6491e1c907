/*
 * A single shared instance that only records whether login sync status is registered.
 */
package com.taltalio.inquiry.uikit.api.model.main;

/**
 * 登录后数据同步状态的观察者。进程内的IM没有需要等待的同步，登录即完成，注册只记下开关。
 */
public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    /**
     * The last value passed to registerLoginSyncDataStatus; it is false until the first call.
     */
    private boolean registered;

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    public void registerLoginSyncDataStatus(boolean register) {
        registered = register;
    }
}

/*
 * Holds the registered profile-change observers in one list, which is changed only while the
 * object's lock is held.
 */
package com.taltalio.inquiry.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料变化的被观察者
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        // Null is ignored; a duplicate register adds a second entry, and each unregister drops
        // one.
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}

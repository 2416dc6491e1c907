/*
 * Holds the registered online-state observers in one list, which is changed only while the
 * object's lock is held.
 */
package com.taltalio.inquiry.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线状态变化的被观察者
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        // True adds and false removes one occurrence; registering the same observer twice keeps
        // two entries.
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}

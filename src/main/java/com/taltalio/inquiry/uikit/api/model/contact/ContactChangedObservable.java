/*
 * Keeps the list of friend-change observers; a single method both adds and removes, chosen by the
 * register flag.
 */
package com.taltalio.inquiry.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系变化的被观察者
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();

    /**
     * Synchronized, so adds and removes from different threads do not clash. A null observer is
     * ignored, and registering the same observer twice adds it twice.
     */
    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}

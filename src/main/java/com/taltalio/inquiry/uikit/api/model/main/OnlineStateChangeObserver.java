/*
 * Receives the set of accounts whose online state changed, so each account appears once per call.
 */
package com.taltalio.inquiry.uikit.api.model.main;

import java.util.Set;

/**
 * 在线状态变化的观察者
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}

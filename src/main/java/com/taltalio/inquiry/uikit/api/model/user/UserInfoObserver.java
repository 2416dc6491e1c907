/*
 * Receives the list of accounts whose user profiles have changed.
 */
package com.taltalio.inquiry.uikit.api.model.user;

import java.util.List;

/**
 * 用户资料变化的观察者
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}

/*
 * Callbacks for friend list and blacklist changes, each given the affected account ids.
 */
package com.taltalio.inquiry.uikit.api.model.contact;

import java.util.List;

/**
 * 好友关系变化的观察者
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}

// Stand-in for com.netease.nimlib.sdk.uinfo.model.UserInfo of the NetEase IM SDK: a user's profile (used as a type only).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
}

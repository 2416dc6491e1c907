// Stand-in for com.netease.nimlib.sdk.msg.model.MessageReceipt of the NetEase IM SDK: a read receipt (used as a type only).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MessageReceipt implements Serializable {
}

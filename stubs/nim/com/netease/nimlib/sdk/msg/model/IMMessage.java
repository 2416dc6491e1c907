// PLACEHOLDER: replaced by the nim stand-in at merge
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}

/*
 * Describes one payment channel: its id, display name and icon, filled in through the setters or
 * by deserialization and read back through the getters.
 */
package com.taltalio.inquiry.bean;

/**
 * 支付渠道
 */
public class PayChannel {
    private String channelId;
    private String channelName;
    private String channelIcon;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }
}

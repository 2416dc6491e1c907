/*
 * Holds the member mobile, terminal IP and login user id; it is Serializable so it can ride in an
 * Intent extra, and only the mobile is read back, to prefill IcbcWalletActivity.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

/**
 * @desc 工行钱包信息
 */
public class IcbcWalletInfo implements Serializable {
    private String memberMobile;
    private String terminalIp;
    private String loginUserId;

    public IcbcWalletInfo() {
    }

    public IcbcWalletInfo(String memberMobile, String terminalIp, String loginUserId) {
        this.memberMobile = memberMobile;
        this.terminalIp = terminalIp;
        this.loginUserId = loginUserId;
    }

    public String getMemberMobile() {
        return memberMobile;
    }
}

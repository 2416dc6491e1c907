// Stand-in for the Chinaums unify pay SDK (com.chinaums.pppay.unify), a billing service that
// can't be reached here: UnifyPayRequest.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}

// Stand-in for the Chinaums unify pay SDK (com.chinaums.pppay.unify), a billing service that
// can't be reached here: UnifyPayListener.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}

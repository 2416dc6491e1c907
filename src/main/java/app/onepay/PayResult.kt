/*
 * Turns the map returned by an Alipay authorization call into read-only fields. The init block
 * first copies resultStatus, result and memo from the map. It then splits the result string on &
 * and fills alipayOpenId, userId, authCode, targetId and resultCode from the key=value segments,
 * optionally removing double quotes. A field whose key is absent stays null.
 */
package app.onepay

import android.text.TextUtils

class PayResult(rawResult: Map<String, String?>?, removeQuotes: Boolean) {
    /**
     * 获取订单支付状态码。
     */
    var resultStatus: String? = null
        private set
    /**
     * 获取订单支付结果。
     */
    private var result: String? = null
    /**
     * 获取操作结果信息描述。
     */
    var memo: String? = null
        private set
    /**
     * 获取到的openId
     */
    var alipayOpenId: String? = null
        private set

    /**
     * 获取到的用户ID
     */
    var userId: String? = null
        private set

    /**
     * 获取到的AuthCode
     */
    var authCode: String? = null
        private set

    /**
     * 获取到的用户传入的TargetId
     */
    var targetId: String? = null
        private set

    /**
     * 获取到的错误码，200为成功
     */
    var resultCode: String? = null
        private set

    init {
        // A null map leaves every property null (Kotlin allows no return in an init block).
        if (rawResult != null) {
        // Map keys other than these three are ignored.
        for (key in rawResult.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult[key]
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult[key]
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult[key]
            }
        }
        // When the map is non-null, it must contain a non-null result, because the value is
        // dereferenced with !! here.
        val results = result!!.split("&".toRegex()).toTypedArray()
        for (value in results) {
            // Segments match by contains in this order, so each one fills the first field whose
            // key it contains; alipay_open_id="x" becomes x when quotes are removed.
            if (value.contains("alipay_open_id")) {
                alipayOpenId = unquote(stripPrefix("alipay_open_id=", value), removeQuotes)
            }
            else if(value.contains("user_id")) {
                userId = unquote(stripPrefix("user_id=", value), removeQuotes)
            }
               else if(value.contains("auth_code")) {
                authCode = unquote(stripPrefix("auth_code=", value), removeQuotes)
            }
               else if(value.contains("target_id")) {
                targetId = unquote(stripPrefix("target_id=", value), removeQuotes)
            }
               else if(value.contains("result_code")) {
                resultCode = unquote(stripPrefix("result_code=", value), removeQuotes)
            }
        }
        }
    }

    /**
     * 去掉值中的双引号
     */
    private fun unquote(str: String, removeQuotes: Boolean): String {
        var str = str
        // The text is returned unchanged unless quote removal was asked for and it is non-empty.
        // Otherwise every double quote is removed, so "\"abc\"" becomes "abc".
        if (!removeQuotes || TextUtils.isEmpty(str)) {
            return str
        }
        if(str.contains("\""))
            str = str.replace("\"".toRegex(), "")
       if(str.endsWith("\"")) {
           val length = str.length
           str = str.substring(0, length - 1)
       }
        return str
    }

    /**
     * Cuts off prefix.length characters without comparing them to prefix, so each segment must
     * start with exactly that key and "="; ("user_id=", "user_id=42") gives "42".
     */
    private fun stripPrefix(prefix: String, str: String): String {
        var str = str
        val length = str.length
        str = str.substring(prefix.length, length)
        return str
    }

    override fun toString(): String {
        // The braces are literal text around each value: status 9000, memo ok and result a=1 print
        // as resultStatus={9000};memo={ok};result={a=1}.
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }

}

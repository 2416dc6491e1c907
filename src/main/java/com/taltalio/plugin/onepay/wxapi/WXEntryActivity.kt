/*
 * Receives the intents that WeChat sends back and turns login results into Flutter calls. Both
 * onCreate and onNewIntent pass the intent to handleIntent, which builds an API for
 * OnePayPlugin.WxAppId that calls onReq or onResp on this activity. onResp forwards SendAuth
 * results over OnePayPlugin.channel and then closes the activity.
 */
package com.taltalio.plugin.onepay.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.onepay.OnePayPlugin
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val CALLBACK_NAME = "wechat_callback"
        private const val RESP_NAME = "wechat_resp"
    }

    private fun handleIntent(intent: Intent) {
        val api = WXAPIFactory.createWXAPI(this, OnePayPlugin.WxAppId)
            ?: return;
        api.handleIntent(intent, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that getIntent returns it and not the launch intent.
        setIntent(intent)
        if (intent !== null) {
            handleIntent(intent)
        }
    }

    override fun onResp(resp: BaseResp) {
        Log.d("OnepayPlugin", "onResp: {'errCode':${resp.errCode},'errStr':${resp.errStr},'type':${resp.type},}")
        if (resp is SendAuth.Resp) {
            // These keys are what the Dart side receives; errCode is sent as text, so 0 arrives as
            // "0".
            val params = mapOf(
                "code" to resp.errCode.toString(),
                "message" to resp.errStr,
                "state" to resp.state,
                "authCode" to resp.code,
                "lang" to resp.lang,
                "country" to resp.country,
                "openId" to resp.openId,
                "url" to resp.url,
                "type" to resp.type,
            )
            // If channel is null, the result is not delivered.
            OnePayPlugin.channel?.invokeMethod("WXAuthResp", params)
        }
        // Runs for every response type, not only SendAuth.
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        Log.d("OnepayPlugin", "onResp: $baseReq")
    }
}

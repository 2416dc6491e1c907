/*
 * Hands WeChat payment intents to the pay SDK's WxPayEntry, whose callback closes this activity.
 * The entry exists from onCreate until onDestroy, so any intent arriving after onDestroy is
 * ignored.
 */
package com.taltalio.plugin.onepay.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.taltalio.paysdk.utils.WxPayEntry

class WXPayEntryActivity : Activity() {

    private var payEntry: WxPayEntry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payEntry = WxPayEntry(this) { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        payEntry = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent before the SDK reads it.
        setIntent(intent)
        payEntry?.handlerIntent()
    }
}

package com.taltalio.hp.hp_general_app

import android.content.Intent
import com.taltalio.paysdk.utils.TaltaLioTask
import io.flutter.embedding.android.FlutterFragmentActivity

/**
 * All behaviour comes from FlutterFragmentActivity, except that a UnionPay result (started from
 * this activity by the onepay plugin) goes on to the pay SDK.
 */
class MainActivity: FlutterFragmentActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        TaltaLioTask.getInstance().onActivityResult(data)
    }
}

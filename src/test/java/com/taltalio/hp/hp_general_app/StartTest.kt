/*
 * Starts the app the way a launcher would. The application must be MyApplication, the launcher
 * intent must name MainActivity, and that activity's Flutter engine must answer one call on each
 * of four channels. Replies are collected in call order, with errors and notImplemented turned
 * into marker strings so that any failure shows in the final list.
 */
package com.taltalio.hp.hp_general_app

import android.os.Looper
import com.taltalio.inquiry.constant.UrlConstant
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import lanvetra.LanveTraApiSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun theAppStartsItsLauncherActivityWhoseEngineAnswersEveryChannel() {
        val app = RuntimeEnvironment.getApplication()
        // RuntimeEnvironment returns the application Robolectric created from the manifest's
        // application class.
        assertTrue(app is MyApplication)
        // MyApplication configured the SDK from the manifest's meta-data.
        assertEquals(app.getString(R.string.inquiry_app_url), UrlConstant.BASE_URL)
        // The launcher intent is resolved from the manifest, so this throws if no activity is
        // declared as the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val dart = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().flutterEngine.dartExecutor.dartMessenger

        val replies = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            // An error becomes "error code", so the final comparison shows which call failed.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorCode") }
            override fun notImplemented() { replies.add("notImplemented") }
        }
        MethodChannel(dart, "onepay").invokeMethod("getPlatformVersion", null, result)
        // The installed version: no update dialog.
        MethodChannel(dart, "version_update").invokeMethod("checkVersionUpdate", mapOf("versionCode" to "1"), result)
        MethodChannel(dart, "map_helper").invokeMethod("openMap", mapOf("lat" to "26.07", "lng" to "119.29", "address" to "H"), result)
        // toOnlineWaiting opens nothing, and now answers.
        BasicMessageChannel(dart, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toOnlineWaiting", LanveTraApiSetup.getCodec())
            .send(arrayListOf<Any?>()) { replies.add(it) }
        // Runs everything posted to the main looper, so posted replies and dialog shows take
        // effect before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // The most recent dialog must be showing once openMap has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("Android 15", "success", "success", mapOf("result" to null)), replies)
    }
}

/*
 * Checks the version_update channel on a bare FlutterFragmentActivity host. A required newer
 * version must answer success at once and start an update activity that shows the version name and
 * hides its close button, while versionCode 0 starts nothing.
 */
package app.versionupdate

import android.app.Activity
import android.view.View
import android.widget.TextView
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VersionUpdatePluginTest {

    @Test
    fun newerRequiredVersionOpensTheDialogWithoutItsCloseButton() {
        // setup creates the host's Flutter engine, and the plugin is added to it directly.
        val engine = Robolectric.buildActivity(FlutterFragmentActivity::class.java).setup().get().flutterEngine
        engine.plugins.add(VersionUpdatePlugin())
        val replies = mutableListOf<Any?>()
        MethodChannel(engine.dartExecutor.dartMessenger, "version_update").invokeMethod(
            "checkVersionUpdate",
            mapOf("url" to "http://localhost/app.apk", "versionName" to "2.0", "versionCode" to "5",
                "updateMsg" to "notes", "required" to "Y"),
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
                override fun notImplemented() { replies.add(null) }
            })
        // Checked without idling any looper, so success must be sent synchronously.
        assertEquals(listOf<Any?>("success"), replies)

        // The start is looked for on the application, not on the host activity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The class is read from the intent, and the activity is built from that same intent so it
        // sees the extras.
        @Suppress("UNCHECKED_CAST")
        val dialog = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        assertEquals("2.0", dialog.findViewById<TextView>(R.id.tv_update_title)!!.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_version_close)!!.visibility)

        // An equal or lower version opens nothing.
        MethodChannel(engine.dartExecutor.dartMessenger, "version_update").invokeMethod("checkVersionUpdate", mapOf("versionCode" to "0"), null)
        // A null Result ignores the reply to this call; the earlier intent was already taken, so
        // any intent here would come from this second call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

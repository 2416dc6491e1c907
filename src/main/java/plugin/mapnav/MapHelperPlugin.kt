/*
 * Flutter plugin on the "map_helper" channel that opens a navigation dialog. The engine attach
 * step registers the handler, and the activity callbacks keep a FragmentActivity. The "openMap"
 * call shows a NavigationDialog built from its lat, lng and address arguments on that activity.
 * openMap needs an attached activity first, or reading the lateinit field throws.
 */
package plugin.mapnav

import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class MapHelperPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var activity: FragmentActivity

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "map_helper")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "openMap") {
            // Returns null for a missing argument, and the null is passed on as is.
            val latStr = call.argument<String>("lat")
            val lngStr = call.argument<String>("lng")
            val addressStr = call.argument<String>("address")
            val navigationDialog = NavigationDialog.create(
                latStr = latStr,
                lngStr = lngStr,
                addressStr = addressStr,
            )
            navigationDialog.show(activity.supportFragmentManager)
            // Replies right after show, so Dart gets "success" before the user picks anything in
            // the dialog.
            result.success("success")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Throws ClassCastException unless the host extends FragmentActivity, as MainActivity
        // does.
        activity = binding.activity as FragmentActivity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity as FragmentActivity
    }

    override fun onDetachedFromActivity() {
    }
}

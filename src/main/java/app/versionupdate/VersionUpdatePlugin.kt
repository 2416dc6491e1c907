/*
 * Bridges a Flutter method channel to a native app-update dialog. After the engine attaches, the
 * channel routes each call to onMethodCall, which compares the installed version code with the one
 * sent from Dart. If the installed one is lower, it builds a dialog through UpdateAppUtils. The
 * activity must be attached before any "checkVersionUpdate" call, because both the version lookup
 * and the error toast use it.
 */
package app.versionupdate

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

class VersionUpdatePlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private lateinit var channel : MethodChannel
    private lateinit var activity: Activity


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "version_update")
        channel.setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The detach callbacks below leave this field unchanged, so it keeps pointing at the last
        // attached activity.
        activity = binding.activity;
    }

    override fun onDetachedFromActivity() {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "checkVersionUpdate") {
            val url: String? = call.argument("url")
            val versionName: String? = call.argument("versionName")
            val versionCode: String? = call.argument("versionCode")
            val updateMsg: String? = call.argument("updateMsg")
            val required: String? = call.argument("required")
            // Relies on onAttachedToActivity() having set activity first; otherwise the lateinit read throws.
            val versionCodeLocal: Int = activity.getVersionCode()
            val requiredLowercase = required?.lowercase()
            // Only a case-insensitive "y" forces the update, so null, "Y " or "yes" all give
            // false.
            val forceUpdate = "y" == requiredLowercase
            // A missing versionCode gives 0, so the dialog then appears only if the local code is
            // negative, for example the -1 fallback.
            val targetVersionCode: Int = if(versionCode == null) {
                0
            }else{
                // toInt accepts only plain integers, so a value such as "1.2" throws
                // NumberFormatException here, before any result is sent back.
                versionCode.toInt()
            }

            // For example, local 5 and target 6 show the dialog, while 6 and 6 do not.
            if (versionCodeLocal < targetVersionCode) {
                showUpdateDialog(url, versionName, updateMsg, forceUpdate)
            }
            // Success is reported whether or not the dialog was shown, so Dart cannot tell from
            // the result if an update was offered.
            result.success("success")
        } else {
            result.notImplemented()
        }
    }

    /**
     * 获取versionCode
     */
    private fun Context.getVersionCode(): Int {
        val packageManager = this.packageManager
        val packageInfo = packageManager
            .getPackageInfo(this.packageName, 0)
        // Falls back to -1 when packageInfo is null.
        return packageInfo?.versionCode ?: -1
    }

    private fun showUpdateDialog(
        url: String?,
        versionName: String?,
        updateMsg: String?,
        required: Boolean
    ) {
        // Null arguments become empty strings, and DialogLayoutConfig receives the same force flag
        // as UpdateConfig, so the close button is hidden exactly when the update is forced.
        UpdateAppUtils.getInstance()
            .apkUrl(url ?: "")
            .updateTitle(versionName ?: "")
            .updateContent(updateMsg ?: "")
            .updateConfig(UpdateConfig().apply {
                isDebug = false
                force = required
            })
            .uiConfig(UiConfig("CUSTOM", R.layout.dialog_update)).setOnInitUiListener(DialogLayoutConfig(required)).setUpdateDownloadListener(object : UpdateDownloadListener {
                override fun onStart() {

                }

                override fun onDownload(progress: Int) {

                }

                override fun onFinish() {
                }

                override fun onError(e: Throwable) {
                    // Only download errors produce feedback; start, progress and finish are
                    // ignored.
                    Toast.makeText(activity, "下载出错，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }).update()
    }

    /** Hides the close button of the custom dialog when the update is required. */
    class DialogLayoutConfig(private val required: Boolean) : OnInitUiListener {
        /**
         * Both branches set visibility explicitly, so it does not depend on the layout default. A
         * null root or a missing view is skipped silently.
         */
        override fun onInitUpdateUi(rootView: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
            if (required) {
                rootView?.findViewById<View>(R.id.update_version_close)?.visibility = View.GONE
            } else {
                rootView?.findViewById<View>(R.id.update_version_close)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}

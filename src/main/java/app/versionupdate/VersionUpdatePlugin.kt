package app.versionupdate

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import l7.j_2
import q8.d_2

class VersionUpdatePlugin: c7.a_2, j_2.c_2, d7.a_2 {

    private lateinit var channel : j_2
    private lateinit var activity: Activity


    override fun o(flutterPluginBinding: c7.a_2.b_2) {
        channel = j_2(flutterPluginBinding.b(), "version_update")
        channel.e(this)
    }

    override fun b(binding: d7.c_2) {
        activity = binding.k();
    }

    override fun l() {
    }

    override fun g() {
    }

    override fun i(binding: d7.c_2) {
    }

    override fun a(call: l7.i_2, result: j_2.d_2) {
        if (call.a == "checkVersionUpdate") {
            val url: String? = call.a("url")
            val versionName: String? = call.a("versionName")
            val versionCode: String? = call.a("versionCode")
            val updateMsg: String? = call.a("updateMsg")
            val required: String? = call.a("required")
            // Relies on b() having set activity first; otherwise the lateinit read throws.
            val versionCodeLocal: Int = activity.getVersionCode()
            val characterAt0 = required?.lowercase()
            // Only a value equal to "y" in any case forces the update; null or "yes" leave it
            // optional.
            val forceUpdate = "y" == characterAt0
            // A missing versionCode counts as 0; a non-numeric one makes toInt throw
            // NumberFormatException.
            val targetVersionCode: Int = if(versionCode == null) {
                0
            }else{
                versionCode.toInt()
            }

            // Strictly lower only: an equal local code shows no dialog.
            if (versionCodeLocal < targetVersionCode) {
                showUpdateDialog(url, versionName, updateMsg, forceUpdate)
            }
            // Reports success whether or not a dialog was shown.
            result.a("success")
        } else {
            result.c()
        }
    }

    /**
     * 获取versionCode
     */
    private fun Context.getVersionCode(): Int {
        val packageManager = this.packageManager
        val packageInfo = packageManager
            .getPackageInfo(this.packageName, 0)
        // -1 when no package info comes back.
        return packageInfo?.versionCode ?: -1
    }

    private fun showUpdateDialog(
        url: String?,
        versionName: String?,
        updateMsg: String?,
        required: Boolean
    ) {
        l9.c_2.c()
            .a(url ?: "")
            .o(versionName ?: "")
            .n(updateMsg ?: "")
            .m(x8.b_2().apply {
                o(false)
                p(required)
            })
            .k(x8.a_2("CUSTOM", R.layout.dialog_update)).i(DialogLayoutConfig(required)).j(object : d_2 {
                override fun onStart() {

                }

                override fun a(progress: Int) {

                }

                override fun onFinish() {
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(activity, "下载出错，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }).l()
    }

    /** Hides the close button of the custom dialog when the update is required. */
    class DialogLayoutConfig(private val required: Boolean) : q8.c_2 {
        override fun a(rootView: View?, updateConfig: x8.b_2, uiConfig: x8.a_2) {
            if (required) {
                // With a required update the close button is removed, so it cannot dismiss the
                // dialog.
                rootView?.findViewById<View>(R.id.update_version_close)?.visibility = View.GONE
            } else {
                rootView?.findViewById<View>(R.id.update_version_close)?.visibility = View.VISIBLE
            }
        }
    }

    override fun q(binding: c7.a_2.b_2) {
        channel.e(null)
    }
}

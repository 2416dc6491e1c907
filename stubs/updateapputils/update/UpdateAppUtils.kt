// Stand-in for UpdateAppUtils 2.x, which no registry serves: keeps what the caller chains in and, on
// update(), opens the update dialog (UpdateAppActivity).
package update

import android.app.AppGlobals
import android.content.Intent
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig

/**
 * Values persist in these shared fields across chains until overwritten; update() itself reads
 * none of them and only starts UpdateAppActivity as a new task.
 */
object UpdateAppUtils {
    internal var url = ""
    internal var title: CharSequence = ""
    internal var content: CharSequence = ""
    internal var config = UpdateConfig()
    internal var ui = UiConfig("CUSTOM", null)
    internal var initUiListener: OnInitUiListener? = null
    internal var downloadListener: UpdateDownloadListener? = null

    @JvmStatic
    fun getInstance() = this

    fun apkUrl(apkUrl: String) = apply { url = apkUrl }

    fun updateTitle(title: CharSequence) = apply { this.title = title }

    fun updateContent(content: CharSequence) = apply { this.content = content }

    fun updateConfig(config: UpdateConfig) = apply { this.config = config }

    fun uiConfig(uiConfig: UiConfig) = apply { ui = uiConfig }

    fun setOnInitUiListener(listener: OnInitUiListener?) = apply { initUiListener = listener }

    fun setUpdateDownloadListener(listener: UpdateDownloadListener?) = apply { downloadListener = listener }

    fun update() {
        // The library finds the application itself; the caller passes no context.
        val context = AppGlobals.getInitialApplication()
        context.startActivity(Intent(context, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

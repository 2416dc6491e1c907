// Stand-in for UpdateAppUtils 2.x, which no registry serves: the update dialog, an activity with a
// dialog theme showing the caller's custom layout. "Sure" downloads the APK from the url with progress
// to the listener; "cancel" and back close it unless the update is forced.
package update

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class UpdateAppActivity : Activity() {
    private val force get() = UpdateAppUtils.config.force

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // uiType is never read, and a null customLayoutId throws here, unlike UpdateAppUtils,
        // which draws its built-in dialog layouts for the other ui types.
        val root = layoutInflater.inflate(UpdateAppUtils.ui.customLayoutId!!, null)
        setContentView(root)
        setFinishOnTouchOutside(!force)
        // The layout's views are found by their id names, as the library's own layout names them.
        fun find(name: String) = root.findViewById<View>(resources.getIdentifier(name, "id", packageName))
        (find("tv_update_title") as TextView?)?.text = UpdateAppUtils.title
        (find("tv_update_content") as TextView?)?.text = UpdateAppUtils.content
        find("btn_update_sure")!!.setOnClickListener { download() }
        find("btn_update_cancel")!!.setOnClickListener { if (!force) finish() }
        UpdateAppUtils.initUiListener?.onInitUpdateUi(root, UpdateAppUtils.config, UpdateAppUtils.ui)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!force) super.onBackPressed()
    }

    private fun download() {
        val listener = UpdateAppUtils.downloadListener
        val url = UpdateAppUtils.url
        val file = File(cacheDir, "update.apk")
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                val total = connection.contentLengthLong
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                val progress = (done * 100 / total).toInt()
                                main.post { listener?.onDownload(progress) }
                            }
                        }
                    }
                }
                // The stub only saves the APK as update.apk in the cache folder and then reports
                // finish, unlike UpdateAppUtils, which goes on to install the downloaded APK.
                main.post { listener?.onFinish() }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }
}

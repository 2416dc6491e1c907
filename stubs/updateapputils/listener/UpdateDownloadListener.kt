// Stand-in for UpdateAppUtils 2.x, which no registry serves: told how the APK download goes.
package listener

interface UpdateDownloadListener {
    fun onStart()

    /** progress: percent of the APK received so far. */
    fun onDownload(progress: Int)

    fun onFinish()

    fun onError(e: Throwable)
}

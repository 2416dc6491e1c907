package support.suppression

/**
 * 类概述：异常抑制具体实现（使用 Java 标准库 Throwable::addSuppressed）。仅在 API 19+ 调用标准接口，否则降级父类实现。
 */
open class ThrowableSuppressor : BaseThrowableSuppressor() {

    /**
     * On API 19 and above, or when the SDK level cannot be read, uses the standard addSuppressed.
     * Older levels use the inherited implementation.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // API 19 及以上使用标准 addSuppressed
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * 概述：判断当前运行是否至少为指定 SDK 版本。
     * @param sdkInt 目标 SDK 版本号
     * @return true 表示当前版本 >= 目标版本，或无法获取当前版本
     */
    private fun isAtLeastSdk(sdkInt: Int): Boolean {
        // An unknown SDK level, as on a plain JVM, counts as new enough.
        val current = SdkInfo.sdkInt ?: return true
        return current >= sdkInt
    }

    /**
     * 类概述：延迟加载的 SDK 版本信息持有者，避免非 Android 环境下的初始化崩溃。
     */
    private object SdkInfo {
        /**
         * Reflection keeps this free of Android class links. A missing class, any other failure,
         * or a non-positive value gives null.
         */
        val sdkInt: Int? = try {
            val build = Class.forName("android.os.Build\$VERSION")
            val field = build.getField("SDK_INT")
            val value = field.get(null) as? Int
            value?.takeIf { it > 0 }
        } catch (_: Throwable) {
            null
        }
    }
}

package support.platform

import app.backend.Api24Backend
import app.backend.Backend
import support.suppression.ThrowableSuppressor

/**
 * 类概述：Android 7.0 (API 24) 平台提供者，使用 API 24 流实现。
 */
open class Api24Provider : ThrowableSuppressor() {

    /**
     * 概述：判断当前运行是否至少为指定 SDK 版本。
     * @param sdkInt 目标 SDK 版本号
     * @return true 表示当前版本 >= 目标版本，或无法获取当前版本
     */
    private fun isAtLeastSdk(sdkInt: Int): Boolean {
        // An unreadable SDK level is treated as at least 24.
        val current = SdkInfo.sdkInt ?: return true
        return current >= sdkInt
    }

    override fun createBackend(): Backend {
        // Below 24, falls back to the inherited createBackend.
        return if (isAtLeastSdk(24)) {
            Api24Backend()
        } else {
            super.createBackend()
        }
    }

    /**
     * 类概述：延迟加载的 SDK 版本信息持有者，避免非 Android 环境下的初始化崩溃。
     */
    private object SdkInfo {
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

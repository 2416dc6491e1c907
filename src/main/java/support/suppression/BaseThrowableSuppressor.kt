/*
 * Base platform implementation that subclasses override. addSuppressed looks up Throwable's
 * addSuppressed by reflection on every call and invokes it only when found. createBackend returns
 * a Backend whose level is freshly random on every read.
 */
package support.suppression

import app.backend.Backend
import java.util.Random

/**
 * 类概述：平台实现的基类，用于不支持标准接口的旧平台。
 */
open class BaseThrowableSuppressor {

    /** Calls Throwable.addSuppressed where the platform has it; elsewhere the exception is dropped. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods.find { it.name == "addSuppressed" }?.invoke(cause, exception)
    }

    /** A backend over java.util.Random, for platforms without the API 24 one. */
    open fun createBackend(): Backend = object : Backend() {
        private val random = Random()
        // Each get returns a new value over the whole Int range, negatives included.
        override val level: Int
            get() = random.nextInt()
    }
}

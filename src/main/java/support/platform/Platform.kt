/*
 * Creates the single platform object, an Api24Provider, once, on first access to Platform.
 */
package support.platform

import support.suppression.BaseThrowableSuppressor

/**
 * Holds the platform implementation that Backend's default instance is taken from.
 */
object Platform {
    @JvmField
    val implementation: BaseThrowableSuppressor = Api24Provider()
}

package z7

import support.platform.Api24Provider
import support.suppression.BaseThrowableSuppressor

/**
 * Holds the platform implementation that Backend's default instance is taken from.
 */
object b_2 {
    @JvmField
    val a: BaseThrowableSuppressor = Api24Provider()
}

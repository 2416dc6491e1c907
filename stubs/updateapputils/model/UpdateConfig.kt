// Stand-in for UpdateAppUtils 2.x, which no registry serves: the update's settings.
package model

class UpdateConfig {
    /** Whether the library logs; nothing in the stand-in logs. */
    var isDebug = true

    /** A forced update's dialog cannot be closed. */
    var force = false
}

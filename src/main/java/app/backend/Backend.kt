package app.backend

import support.platform.Platform
import java.io.Serializable

abstract class Backend {
    abstract val level: Int

    /** Companion instance that delegates to the default backend. */
    companion object : Backend(), Serializable
    {
        /** The default backend supplied by the platform. */
        private val defaultBackend: Backend = Platform.implementation.createBackend()

        // Delegates on every read, so the companion's level follows the default backend.
        override val level: Int
            get() = defaultBackend.level
    }
}

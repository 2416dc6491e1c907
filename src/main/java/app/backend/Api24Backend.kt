/*
 * Each read of level returns a fresh random int, so two reads in a row can differ.
 */
package app.backend

import java.util.concurrent.ThreadLocalRandom

/**
 * The backend of API 24 and above, over the calling thread's ThreadLocalRandom.
 */
class Api24Backend : Backend() {
    override val level: Int
        get() = ThreadLocalRandom.current().nextInt()
}

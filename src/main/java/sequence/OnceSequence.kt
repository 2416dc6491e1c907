package sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that returns the values from the underlying sequence and can be iterated only once.
 */
internal class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sourceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet clears the source atomically, so only one caller ever gets its iterator, even
        // across threads.
        val sourceSequence = sourceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sourceSequence.iterator()
    }
}

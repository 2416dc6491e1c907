/*
 * Turns an iterator into a sequence that hands out that one iterator, and guards sequences against
 * a second pass; constrainOnce returns an existing OnceSequence as it is, so repeated calls never
 * add layers.
 */
package sequence

/**
 * Creates a sequence that returns all elements from this iterator. This sequence can be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        /**
         * Every call hands back the same iterator, hence the once-only wrapper.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Returns a sequence which allows to consume this sequence only once.
 */
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // Avoids wrapping an already once-only sequence twice.
    return if (this is OnceSequence<T>) this else OnceSequence(this)
}

package sequence

import kotlin.sequences.Sequence as b_2

/**
 * Creates a sequence that returns all elements from this iterator. This sequence can be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): b_2<T> {
    return object : b_2<T> {
        /**
         * Every call hands back the same iterator, hence the once-only wrapper.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Returns a sequence which allows to consume this sequence only once.
 */
public fun <T> b_2<T>.constrainOnce(): b_2<T> {
    // Avoids wrapping an already once-only sequence twice.
    return if (this is OnceSequence<T>) this else OnceSequence(this)
}

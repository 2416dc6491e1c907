package sequence

/**
 * A sequence which returns the results of applying the given [transformer] function to the underlying [sequence].
 */
internal class TransformingSequence<T, R>
constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        // Each iterator() call gets a fresh source iterator; transformer runs once per next().
        private val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}

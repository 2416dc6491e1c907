/*
 * Adds a lazy map and an eager toList; toList drains the sequence into a mutable list, then swaps
 * a list of size 0 or 1 for a read-only one.
 */
package sequence

/**
 * Returns a sequence containing the results of applying the given [transform] function
 * to each element in the original sequence.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    // Lazy: transform runs only as elements are pulled.
    return TransformingSequence(this, transform)
}

public fun <T> Sequence<T>.toList(): List<T> {
    // Consumes the whole sequence into a list first.
    return optimizeReadOnlyList(this.toMutableList())
}

/** An empty or one-element list becomes an immutable one; a longer list is returned as it is. */
private fun <T> optimizeReadOnlyList(list: List<T>): List<T> = when (list.size) {
    0 -> emptyList()
    // A one-element result such as [7] is rebuilt as listOf(7), and the drained ArrayList is
    // dropped.
    1 -> listOf(list[0])
    else -> list
}

/*
 * Drains a sequence into a collection: toCollection adds each element in iteration order and
 * returns the same destination, and toMutableList runs it into a fresh ArrayList.
 */
package sequence

/**
 * Appends all elements to the given [destination] collection.
 *
 * The operation is _terminal_.
 */
public fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    // Iterates the sequence, so a once-only sequence is spent here.
    for (item in this) {
        // The result of add is ignored, so a set destination drops duplicates without notice.
        destination.add(item)
    }
    // Returns the collection passed in, not a copy.
    return destination
}

/**
 * Returns a [MutableList] filled with all elements of this sequence.
 *
 * The operation is _terminal_.
 */
public fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}

package sequence

import sequence.b_2

/**
 * Returns a sequence containing the results of applying the given [transform] function
 * to each element in the original sequence.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T, R> b_2<T>.map(transform: (T) -> R): b_2<R> {
    // Lazy: transform runs only as elements are pulled.
    return TransformingSequence(this, transform)
}

public fun <T> b_2<T>.toList(): List<T> {
    // Consumes the whole sequence into a list first.
    return w7.h_2.e(this.toMutableList())
}

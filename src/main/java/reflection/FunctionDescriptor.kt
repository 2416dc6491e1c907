package reflection

import kotlin.reflect.KCallable

/**
 * Represents a function and its modifiers.
 */
interface FunctionDescriptor<out R> : KCallable<R>, Function<R> {

    /** Returns `true` if this function is external. */
    public val isExternal: Boolean

    /** Returns `true` if this function is marked as `inline`. */
    public val isInline: Boolean

    /** Returns `true` if this function is marked as `infix`. */
    public val isInfix: Boolean

    /** Returns `true` if this function is marked as `operator`. */
    public val isOperator: Boolean

    /** Returns `true` if this function is marked as `suspend`. */
    public override val isSuspend: Boolean
}

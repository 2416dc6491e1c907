package reflection

import kotlin.jvm.functions.Function1

/**
 * Represents a property whose value is read from a receiver of type [T].
 */
interface Property<in T, out V> : PropertyBase<V>, Function1<T, V> {
    /**
     * Returns the getter of this property.
     */
    val getter: Getter<T, V>

    /**
     * Returns the value of the property for the given object.
     */
    operator fun get(receiver: T): V

    /**
     * Represents a property getter. Instances of this interface can be obtained via the [getter] property.
     */
    interface Getter<in T, out V> : FunctionDescriptor<V>, Function1<T, V>
}

package reflection

import kotlin.jvm.functions.Function1 as l_2
import reflection.PropertyBase as h_2

/**
 * Represents a property whose value is read from a receiver of type [T].
 */
interface Property<in T, out V> : h_2<V>, l_2<T, V> {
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
    interface Getter<in T, out V> : FunctionDescriptor<V>, l_2<T, V>
}

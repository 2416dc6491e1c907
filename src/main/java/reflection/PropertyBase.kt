package reflection

/**
 * The supertype of every property, whatever its receiver. kotlin.reflect.KProperty can't be it, since
 * its own getter clashes with Property's.
 */
interface PropertyBase<out V>

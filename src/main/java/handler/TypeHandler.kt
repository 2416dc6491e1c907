/*
 * Lets each handler report the Int type it is filed under.
 */
package handler

/**
 * A handler that HandlerRegistry keeps under its type.
 */
interface TypeHandler {
    val type: Int
}

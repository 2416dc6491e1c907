package ipc.handlers

import android.util.SparseArray
import handler.TypeHandler

/**
 * Keeps handlers by their type so that they can be looked up later.
 */
object HandlerRegistry
{
    private val handlers: SparseArray<TypeHandler> = SparseArray()

    fun register(handler: TypeHandler)
    {
        // A repeated type replaces the earlier handler rather than adding a second one.
        handlers.append(handler.type, handler)
    }

    fun getHandler(type: Int): TypeHandler?
    {
        // Null when no handler was registered for this type.
        return handlers.get(type)
    }
}

/*
 * Builds a log string by reflection from every instance field of the target, starting with its own
 * class and then each superclass.
 */
package net.valvarex.quote.sdk.entity

import java.lang.reflect.Modifier

/**
 * Prints an object's fields as "Name[field=value, ...]", for logs.
 */
class PrintObject(private val target: Any?) {
    fun print(): String {
        // A null target prints as "null" rather than failing.
        val obj = target ?: return "null"
        val sb = StringBuilder(obj.javaClass.simpleName).append('[')
        var first = true
        var clazz: Class<*>? = obj.javaClass
        // Stops before Object, so the fields of a subclass come before the fields it inherits.
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                // Static and synthetic fields are skipped, so only instance state shows.
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                val value = try {
                    field.isAccessible = true
                    field.get(obj)
                } catch (e: Exception) {
                    // A field that cannot be made accessible or read is dropped, and the rest of
                    // the object still prints.
                    continue
                }
                if (!first) sb.append(", ")
                sb.append(field.name).append('=').append(value)
                first = false
            }
            clazz = clazz.superclass
        }
        return sb.append(']').toString()
    }
}

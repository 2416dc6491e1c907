/*
 * Maps a KClass to the Java class its values box to. A class that is not primitive comes back as
 * it is, and a primitive class is looked up by name in boxedClass. Example: Double::class has the
 * raw class double, named "double", which gives java.lang.Double, while String::class is returned
 * unchanged.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Both casts to Class<T> are unchecked, and the wrappers are named as java.lang classes, which
 * Kotlin would otherwise map to its own types.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Casting to ClassBasedDeclarationContainer gives the raw Java class, so Int::class yields
        // the primitive int here, and the name lookup below replaces it with Integer.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        // Primitive classes are mapped to their boxed counterparts
        return jClass.takeUnless { it.isPrimitive } as Class<T>? ?: boxedClass(jClass) as Class<T>
    }

// Outside the KClass receiver, where `java` would name its extension property rather than the package.
private fun boxedClass(jClass: Class<*>): Class<*> = when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> Void::class.java
            else -> jClass
        }

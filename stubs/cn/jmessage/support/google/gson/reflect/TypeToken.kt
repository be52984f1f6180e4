// Stands in for JMessage's bundled Gson TypeToken: a subclass's type argument as a Type, and get() handing on to
// the served Gson. A class, not a typealias: kotlinc 1.7 crashes on a typealias supertype with an unresolved argument.
package cn.jmessage.support.google.gson.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeToken<T> protected constructor() {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    companion object {
        fun get(type: Type?): com.google.gson.reflect.TypeToken<*> = com.google.gson.reflect.TypeToken.get(type)
    }
}

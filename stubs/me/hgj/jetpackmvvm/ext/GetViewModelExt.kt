// Stand-in for JetpackMvvm's getVmClazz.
package me.hgj.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

/**
 * This walks up the superclasses until it finds a class type argument, while JetpackMvvm reads
 * only the direct superclass.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    var type = obj.javaClass.genericSuperclass
    while (type !is ParameterizedType || type.actualTypeArguments[0] !is Class<*>) {
        type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
    }
    return type.actualTypeArguments[0] as VM
}

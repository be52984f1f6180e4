package com.zendarel.kotlin.warp

/**
 * A new map with the entries of [map] and then [pairs]; null values become "".
 */
fun of(map: Map<String, String?>?, vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
    val result = LinkedHashMap<String, String>()
    map?.forEach { result[it.key] = it.value ?: "" }
    pairs.forEach { result[it.first] = it.second?.toString() ?: "" }
    return result
}

fun of(map: Map<String, String?>?, other: Map<String, String?>?): MutableMap<String, String> {
    return of(map).apply { other?.forEach { this[it.key] = it.value ?: "" } }
}

@JvmName("ofThis")
fun Map<String, String?>.of(vararg pairs: Pair<String, Any?>): MutableMap<String, String> = of(this, *pairs)

infix fun Map<String, String?>.of(pair: Pair<String, Any?>): MutableMap<String, String> = of(this, pair)

@JvmName("ofMap")
infix fun Map<String, String?>.of(other: Map<String, String?>?): MutableMap<String, String> = of(this, other)

/**
 * This map merged with every map of [list], later entries winning.
 */
fun Map<String, String?>.ofList(list: List<Map<String, String?>>?): MutableMap<String, String> {
    val result = of(this)
    list?.forEach { result.putAll(of(it)) }
    return result
}

/**
 * The element at [position], or null when it is out of range.
 */
fun <T> List<T>?.getPosition(position: Int): T? = this?.getOrNull(position)

fun <T> MutableCollection<T>.addEmpty(item: T?) {
    if (item != null) add(item)
}

fun <T> MutableCollection<T>.addAllEmpty(items: Collection<T>?) {
    if (items != null) addAll(items)
}

package com.zendarel.kotlin.warp

import android.content.SharedPreferences

/**
 * Puts one value by its type (Boolean, Int, Long, Float, string set, anything else as a string);
 * null removes the key.
 */
private fun SharedPreferences.Editor.put(key: String, value: Any?): SharedPreferences.Editor {
    @Suppress("UNCHECKED_CAST")
    return when (value) {
        null -> remove(key)
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Set<*> -> putStringSet(key, value as Set<String>)
        else -> putString(key, value.toString())
    }
}

/**
 * Writes at once and reports whether it was stored.
 */
fun SharedPreferences.commit(key: String, value: Any?): Boolean = edit().put(key, value).commit()

/**
 * Writes in the background.
 */
fun SharedPreferences.apply(key: String, value: Any?) {
    edit().put(key, value).apply()
}

/**
 * Adds [value] to the string set under [key]; blank values are skipped.
 */
fun addApply(preferences: SharedPreferences?, key: String, value: String?) {
    if (preferences == null || value.isNullOrBlank()) return
    val set = HashSet(preferences.getStringSet(key, null) ?: emptySet())
    set.add(value)
    preferences.apply(key, set)
}

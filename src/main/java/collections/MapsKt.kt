/*
 * Builds maps from vararg pairs, pair lists and existing maps, choosing the shared empty map, a
 * single-entry map or a freshly filled map by entry count. It also reads keys that must be
 * present.
 */
package collections

import a2.c_2
import java.util.AbstractMap

fun <K, V> hashMapOf(vararg pairs: Pair<K, V>): HashMap<K, V> {
    val map = HashMap<K, V>(c_2.t(pairs.size))
    // Pairs are put in order, so a repeated key keeps its last value.
    map.putAllPairs(pairs)
    return map
}

fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
    if (pairs.size > 0) {
        val map = LinkedHashMap<K, V>(c_2.t(pairs.size))
        map.putAllPairs(pairs)
        return map
    }
    // An empty call returns the shared emptyMap() instead of allocating a new map.
    return emptyMap()
}

fun <K, V> HashMap<K, V>.putAllPairs(pairs: Array<out Pair<K, V>>) {
    for ((k, v) in pairs) this.put(k, v)
}

fun <K, V> AbstractMap<K, V>.toMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> c_2.v(this)
    else -> this.toMutableMap()
}

fun <K, V> ArrayList<Pair<K, V>>.toMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    // Qualified so the standard library's single-pair mapOf is called rather than this file's
    // vararg one.
    1 -> kotlin.collections.mapOf(get(0))
    else -> {
        val map = LinkedHashMap<K, V>(c_2.t(size))
        toMap(map)
        map
    }
}

fun <K, V> ArrayList<Pair<K, V>>.toMap(destination: LinkedHashMap<K, V>) {
    for ((k, v) in this) destination[k] = v
}

fun <K, V> Map<K, V>.toMutableMap(): LinkedHashMap<K, V> = LinkedHashMap(this)

fun <K, V, M : Map<K, V?>> M.getValue(key: K): V {
    if (this is z_2) return this.j() as V
    val value = get(key)
    // A key present with a null value returns null and only an absent key throws: a map holding
    // "a" to null returns null for "a" and throws for "b".
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    } else {
        return value as V
    }
}

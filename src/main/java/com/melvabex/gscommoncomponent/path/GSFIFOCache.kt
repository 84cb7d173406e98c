/*
 * Bounded map that drops its oldest-inserted entry once its size passes a limit; put, get and
 * remove lock on the instance. The limit sits in the companion, so all instances use the value
 * from the most recently constructed cache.
 */
package com.melvabex.gscommoncomponent.path

import kotlin.math.ceil

class GSFIFOCache<K, V>(maxCacheSize: Int) {
    private val LOAD_FACTORY = 0.75f
    var map: MutableMap<K, V>

    init {
        Companion.maxCacheSize = maxCacheSize
        // For a limit of 5, 5 / 0.75 ≈ 6.67 rounds up to 7, plus 1 gives 8, so the limit fits
        // without rehashing.
        val capacity = ceil(maxCacheSize / LOAD_FACTORY).toInt() + 1
        map = object :LinkedHashMap<K,V>(capacity,LOAD_FACTORY){
            // Insertion order: the oldest entry is dropped once the shared limit is exceeded
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
                return size > Companion.maxCacheSize
            }
        }
    }

    companion object {
        var maxCacheSize: Int = 5
    }

    override fun toString(): String {
        val sb = StringBuilder()
        for (en in map) {
            sb.append(en.value).append("-")
        }
        // Values are joined with "-" and the trailing dash is cut; an empty map yields "".
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }


    @Synchronized
    fun remove(key: K) {
        map.remove(key)
    }

    @Synchronized
    fun put(key: K, value: V) {
        map[key] = value
    }

    @Synchronized
    operator fun get(key: K): V? {
        return map[key]
    }
}

/*
 * Wraps one HashMap and forwards each call to it, with no locking around the reads and writes; the
 * companion holds separate helpers that copy maps, arrays and SparseArrays into new lists. The
 * keys, entries and values accessors return live views of the backing map, so changes made through
 * them show up in the map itself.
 */
package com.garlevan.imagestovideo.util

import android.util.SparseArray

class AtomicHashMap<K : Any, V : Any> {
    private val maps = hashMapOf<K, V>()

    /**
     * Throws NullPointerException when the key is absent, because the missing value is forced
     * non-null with !!.
     */
    fun get(key: K): V = maps[key]!!

    fun keys(): Collection<K> = maps.keys

    fun entries(): MutableSet<MutableMap.MutableEntry<K, V>> = maps.entries

    fun put(key: K, value: V) {
        maps[key] = value
    }

    fun putAll(from: Map<K, V>) {
        maps.putAll(from)
    }

    fun remove(key: K) {
        maps.remove(key)
    }

    /**
     * Only replaces the value when the key is already present; otherwise the map is unchanged.
     */
    fun replace(key: K, value: V) {
        maps.replace(key, value)
    }

    /**
     * Removes the entry only when the key is currently mapped to a value equal to the one given.
     */
    fun remove(key: K, value: V) {
        maps.remove(key, value)
    }

    /**
     * Swaps in newValue only when the current value equals oldValue.
     */
    fun replace(key: K, oldValue: V, newValue: V) {
        maps.replace(key, oldValue, newValue)
    }

    fun size(): Int = maps.size

    fun clear() {
        maps.clear()
    }

    fun values(): MutableCollection<V> = maps.values

    companion object {
        fun <K, V> asHashMap(key: K, value: V): HashMap<K, V> =
            hashMapOf<K, V>().also {
                it[key] = value
            }

        /**
         * The list follows HashMap iteration order, which is not the insertion order.
         */
        fun <K, V> asList(map: HashMap<K, V>): MutableList<K> = if (map.isEmpty()) mutableListOf() else {
            val list = ArrayList<K>(map.size)
            for (entry in map.keys) {
                list.add(entry)
            }
            list
        }

        /**
         * Flattens the keys of every inner map into one list; the capacity is only a hint based on
         * the outer count, so the list grows past it as needed.
         */
        fun <I, K, V> toListEntries(map: Map<I, HashMap<K, V>>): MutableList<K> =
            if (map.isEmpty()) mutableListOf() else {
                val list = ArrayList<K>(map.size)
                for (hashMap in map.values) {
                    for (entry in hashMap.keys) {
                        list.add(entry)
                    }
                }
                list
            }

        fun <I, K, V> toListEntryValues(map: Map<I, HashMap<K, V>>): MutableList<V> =
            if (map.isEmpty()) mutableListOf() else {
                val list = ArrayList<V>(map.size)
                for (hashMap in map.values) {
                    for (entry in hashMap.values) {
                        list.add(entry)
                    }
                }
                list
            }

        /**
         * Returns the same instance, only typed as Map.
         */
        fun <I, K, V> asHashMapToMap(map: HashMap<I, HashMap<K, V>>): Map<I, HashMap<K, V>> = map

        fun <K> asList(sparseArray: Array<K>): MutableList<K> = if (sparseArray.isEmpty()) mutableListOf() else {
            val list = ArrayList<K>(sparseArray.size)
            for (entry in sparseArray) {
                list.add(entry)
            }
            list
        }

        /**
         * Despite its name it collects the inner maps' keys, not their values; a null map yields
         * null, and any null or non-Int key throws on the cast.
         */
        fun toListEntryValues1(map: Map<Int, HashMap<Any?, String>>?): MutableList<Int>? = when {
            map == null -> null
            else -> {
                val list = ArrayList<Int>(map.size)
                for (hashMap in map.values) {
                    for (entry in hashMap.keys) {
                        list.add(entry as Int)
                    }
                }
                list
            }
        }

        /**
         * For a LinkedHashMap argument Kotlin picks this more specific overload, so the outer maps
         * are read in insertion order.
         */
        fun <I, K, V> toListEntries(map: LinkedHashMap<I, HashMap<K, V>>): MutableList<K> = if (map.isEmpty()) mutableListOf() else {
            val list = ArrayList<K>(map.size)
            for (hashMap in map.values) {
                for (entry in hashMap.keys) {
                    list.add(entry)
                }
            }
            list
        }

        /**
         * Reads the values by index from 0 to size-1, which gives them in ascending key order; the
         * keys themselves are dropped.
         */
        fun <K> asList(sparseArray: SparseArray<K>): MutableList<K> = if (sparseArray.size() == 0) mutableListOf() else {
            val list = ArrayList<K>(sparseArray.size())
            repeat(sparseArray.size()) {
                list.add(sparseArray.valueAt(it))
            }
            list
        }
    }
}

/*
 * Maps a list position to its item's key; out-of-range indexes throw.
 */
package com.ixbevia.saintlocator.ui.screens

class MapScreenItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

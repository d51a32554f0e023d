/*
 * Maps a list position to the content type of the item there.
 */
package com.ixbevia.saintlocator.ui.screens

class MapScreenItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

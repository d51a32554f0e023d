/*
 * Key function that ignores its item and always returns null.
 */
package com.ixbevia.saintlocator.ui.screens

object MapScreenNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

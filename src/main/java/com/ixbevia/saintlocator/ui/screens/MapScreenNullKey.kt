package com.ixbevia.saintlocator.ui.screens

/**
 * Key function that ignores its item and always returns null, so every item gets a null key.
 */
object MapScreenNullKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}

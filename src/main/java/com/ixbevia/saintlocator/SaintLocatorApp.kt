/*
 * Subclass of Application with no overrides, so it keeps the platform's default behaviour.
 */
package com.ixbevia.saintlocator

import android.app.Application

class SaintLocatorApp : Application()

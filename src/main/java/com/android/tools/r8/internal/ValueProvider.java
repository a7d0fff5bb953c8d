package com.android.tools.r8.internal;

/**
 * Declares no methods, so any implementation, even an empty one, fits.
 */
interface ValueProvider {
}

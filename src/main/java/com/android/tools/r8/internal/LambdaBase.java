package com.android.tools.r8.internal;

/**
 * Abstract base with no members of its own.
 */
abstract class LambdaBase {
}

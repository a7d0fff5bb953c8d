/*
 * Declares a callback that takes one Object and returns an Object.
 */
package com.android.tools.r8.internal;

interface SingleArgFunction {

  Object invoke(Object argument);
}

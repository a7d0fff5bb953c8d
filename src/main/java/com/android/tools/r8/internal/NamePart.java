package com.android.tools.r8.internal;

/**
 * Abstract piece of a class name that appends itself in dotted or slash form.
 */
abstract class NamePart {

  abstract StringBuilder appendOwnerName(StringBuilder name);

  abstract StringBuilder appendOwnerDescriptor(StringBuilder id);
}

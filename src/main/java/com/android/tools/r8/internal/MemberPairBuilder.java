package com.android.tools.r8.internal;

import com.android.tools.r8.graph.Definition;

/**
 * Abstract holder of two mutable Definition slots, left and right.
 */
abstract class MemberPairBuilder {

  Definition left;

  Definition right;
}

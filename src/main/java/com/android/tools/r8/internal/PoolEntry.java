/*
 * Record for one constant-pool entry: its index, tag and hash, plus whichever of owner, name,
 * value or numeric data the tag uses. The shorter constructors fill the unused fields with null or
 * 0L and fix the tag for two of the shapes. info and next are the only mutable fields and are set
 * after construction.
 */
package com.android.tools.r8.internal;

final class PoolEntry {

  final int index;

  final int tag;

  final int hash;

  final String owner;

  final String name;

  final String value;

  final long data;

  int info;

  PoolEntry next;

  PoolEntry(int nIndex, int nHash, String nName, String nValue) {
    this(nIndex, 12, null, nName, nValue, 0L, nHash);
  }

  PoolEntry(int nIndex, int nTag, int nHash, String nValue) {
    this(nIndex, nTag, null, null, nValue, 0L, nHash);
  }

  PoolEntry(int nIndex, int nTag, long nData, int nHash) {
    this(nIndex, nTag, null, null, null, nData, nHash);
  }

  PoolEntry(int nIndex, String nValue, int nData, int nHash) {
    // The int data is widened into the long data field.
    this(nIndex, 129, null, null, nValue, nData, nHash);
  }

  PoolEntry(
      int nIndex, int nTag, String nOwner, String nName, String nValue, long nData, int nHash) {
    this.index = nIndex;
    this.tag = nTag;
    this.owner = nOwner;
    this.name = nName;
    this.value = nValue;
    this.data = nData;
    // The hash is taken as given and not computed from the other fields.
    this.hash = nHash;
  }
}

/*
 * Builds the constant pool bytes and the BootstrapMethods attribute of a class file, giving each
 * distinct constant one index. Most add methods hash their key with the tag folded in and masked
 * non-negative, then walk the chain from findBucket and return an existing entry on a match.
 * Otherwise they first add the entries they refer to, then append their own bytes and take the
 * next constantCount, so the referenced entries get lower indices. The same hash table also holds
 * bootstrap entries and the extra entries of tags 128 to 130, which never reach the pool bytes.
 */
package com.android.tools.r8.internal;

final class ConstantPool {

  /**
   * Final and set to null by the constructor, so getContext returns null.
   */
  private final SourceClass context;

  /**
   * Set only by addClassName; kind stays 0 and name stays null until then.
   */
  private int kind;

  private String name;

  /**
   * Number of entries linked into table, counting pool, bootstrap and extra entries alike; it
   * drives the resize in addEntry.
   */
  private int size;

  /**
   * Chained buckets indexed by hash modulo length, linked through PoolEntry.next.
   */
  private PoolEntry[] table;

  /**
   * Next free pool index; it starts at 1 so index 0 is never assigned, and long and double entries
   * advance it by two.
   */
  private int constantCount;

  /**
   * Serialized entries in index order, without the leading count that writeConstants adds.
   */
  private ByteVector constants;

  private int bootstrapCount;

  /**
   * Created by the first addBootstrapMethod, so null means there is no BootstrapMethods attribute
   * to size or write.
   */
  private ByteVector bootstrapMethods;

  private int extraCount;

  /**
   * Tag 128 and 129 entries in creation order, indexed by what addNormalType and
   * addUninitializedType return; 16 slots on first use, doubled when full.
   */
  private PoolEntry[] extraEntries;

  final ClassWriter owner;

  final SourceClass getContext() {
    return this.context;
  }

  final int getKind() {
    return this.kind;
  }

  final String getName() {
    return this.name;
  }

  /**
   * Besides returning the index of the tag 7 entry for the name, records the kind and name for
   * getKind and getName.
   */
  final int addClassName(int nKind, String nName) {
    this.kind = nKind;
    this.name = nName;
    return addSingleString(7, nName).index;
  }

  final int getConstantCount() {
    return this.constantCount;
  }

  final int getConstantsSize() {
    return this.constants.length;
  }

  /**
   * The count is one more than the slots used, because index 0 is skipped: two single-slot entries
   * give 3.
   */
  final void writeConstants(ByteVector byteVector) {
    byteVector
        .putShort(this.constantCount)
        .putByteArray(this.constants.data, 0, this.constants.length);
  }

  /**
   * Interns the attribute name so that it is already in the pool when writeConstants runs, so this
   * must come before writeConstants; writeBootstrapMethods then finds the same entry. The 8 extra
   * bytes are name index (2), attribute length (4) and entry count (2), so 20 bytes of entries
   * report 28.
   */
  final int getBootstrapSize() {
    if (this.bootstrapMethods != null) {
      addUtf8("BootstrapMethods");
      return this.bootstrapMethods.length + 8;
    }
    return 0;
  }

  /**
   * The attribute length covers the two-byte count plus the entry bytes: 20 bytes of entries give
   * 22.
   */
  final void writeBootstrapMethods(ByteVector byteVector) {
    if (this.bootstrapMethods != null) {
      byteVector
          .putShort(addUtf8("BootstrapMethods"))
          .putInt(this.bootstrapMethods.length + 2)
          .putShort(this.bootstrapCount)
          .putByteArray(this.bootstrapMethods.data, 0, this.bootstrapMethods.length);
    }
  }

  /**
   * Starts with 256 buckets, empty pool bytes and next index 1; bootstrap and extra storage are
   * created lazily.
   */
  ConstantPool(ClassWriter nOwner) {
    this.owner = nOwner;
    this.context = null;
    this.table = new PoolEntry[256];
    this.constantCount = 1;
    this.constants = new ByteVector();
  }

  final int addNameAndType(String nName, String nType) {
    // Both strings and tag 12 feed the hash, and a match also needs equal strings, so collisions
    // only lengthen the chain.
    int hash = (nType.hashCode() * nName.hashCode() + 12) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != 12 || symbol.hash != hash || !symbol.name.equals(nName) || !symbol.value.equals(nType)) {
        symbol = symbol.next;
      } else {
        return symbol.index;
      }
    }
    ByteVector byteVector = this.constants;
    // The UTF-8 entries are added before this record so their indices are known; any new ones
    // append their bytes first.
    int nameIndex = addUtf8(nName);
    int typeIndex = addUtf8(nType);
    byteVector.put122(12, nameIndex, typeIndex);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry added = addEntry(new PoolEntry(index, hash, nName, nType));
    return added.index;
  }

  final int addUtf8(String nValue) {
    int hash = (nValue.hashCode() + 1) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != 1 || symbol.hash != hash || !symbol.value.equals(nValue)) {
        symbol = symbol.next;
      } else {
        return symbol.index;
      }
    }
    // Tag byte 1 followed by the string in the form putUTF8 writes.
    this.constants.putByte(1).putUTF8(nValue);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry added = addEntry(new PoolEntry(index, 1, hash, nValue));
    return added.index;
  }

  /**
   * Returns an index into extraEntries, not a pool index, and writes no pool bytes.
   */
  final int addNormalType(String nValue) {
    int hash = (nValue.hashCode() + 128) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != 128 || symbol.hash != hash || !symbol.value.equals(nValue)) {
        symbol = symbol.next;
      } else {
        return symbol.index;
      }
    }
    int index = this.extraCount;
    PoolEntry entry = new PoolEntry(index, 128, hash, nValue);
    if (this.extraEntries == null) {
      this.extraEntries = new PoolEntry[16];
    }
    PoolEntry[] entries = this.extraEntries;
    // The next index equal to the length means the array is full: the 17th entry grows 16 slots to
    // 32.
    if (index == entries.length) {
      PoolEntry[] grown = new PoolEntry[entries.length * 2];
      System.arraycopy(entries, 0, grown, 0, entries.length);
      this.extraEntries = grown;
    }
    PoolEntry[] current = this.extraEntries;
    int slot = this.extraCount;
    this.extraCount = slot + 1;
    current[slot] = entry;
    return addEntry(entry).index;
  }

  // Index of the common super type of two extra entries, cached under the ordered index pair.
  final int addMergedType(int nIndex1, int nIndex2) {
    long data;
    // The pair is ordered, so (5, 3) and (3, 5) both give data 3 | 5 << 32 and share one cache
    // entry; the sum-based hash is symmetric as well.
    if (nIndex1 < nIndex2) {
      data = nIndex1 | (long) nIndex2 << 32;
    } else {
      data = nIndex2 | (long) nIndex1 << 32;
    }
    int hash = (nIndex1 + nIndex2 + 130) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != 130 || symbol.hash != hash || symbol.data != data) {
        symbol = symbol.next;
      } else {
        // info holds the extra-entry index of the merged type computed earlier.
        return symbol.info;
      }
    }
    String type1 = this.extraEntries[nIndex1].value;
    String type2 = this.extraEntries[nIndex2].value;
    // Loads both classes through the loader of ClassWriter without initializing them; a name that
    // cannot be loaded becomes a TypeNotPresentException naming that type.
    ClassLoader classLoader = ClassWriter.class.getClassLoader();
    try {
      Class<?> class1 = Class.forName(type1.replace('/', '.'), false, classLoader);
      try {
        Class<?> class2 = Class.forName(type2.replace('/', '.'), false, classLoader);
        String merged;
        // If one type is assignable from the other, the wider one is the result; if either is an
        // interface, the result is java/lang/Object.
        if (class1.isAssignableFrom(class2)) {
          merged = type1;
        } else if (class2.isAssignableFrom(class1)) {
          merged = type2;
        } else if (class1.isInterface() || class2.isInterface()) {
          merged = "java/lang/Object";
        } else {
          // Otherwise class1's superclasses are walked until one accepts class2: java/lang/Integer
          // and java/lang/Long stop at java/lang/Number.
          do {
            class1 = class1.getSuperclass();
          } while (!class1.isAssignableFrom(class2));
          merged = class1.getName().replace('.', '/');
        }
        // The merged name is interned as an extra entry, then a tag 130 entry caches that index
        // under the ordered pair.
        int typeIndex = addNormalType(merged);
        PoolEntry added = addEntry(new PoolEntry(this.extraCount, 130, data, hash));
        added.info = typeIndex;
        return typeIndex;
      } catch (ClassNotFoundException e) {
        throw new TypeNotPresentException(type2, e);
      }
    } catch (ClassNotFoundException e) {
      throw new TypeNotPresentException(type1, e);
    }
  }

  /**
   * Byte, Character, Short and Boolean all become tag 3 integers, so Boolean true and Integer 1
   * share one entry; null or any other type throws IllegalArgumentException.
   */
  final PoolEntry addConstant(Object nValue) {
    if (nValue instanceof Integer) {
      return addIntegerOrFloat(3, ((Integer) nValue).intValue());
    }
    if (nValue instanceof Byte) {
      return addIntegerOrFloat(3, ((Byte) nValue).intValue());
    }
    if (nValue instanceof Character) {
      return addIntegerOrFloat(3, ((Character) nValue).charValue());
    }
    if (nValue instanceof Short) {
      return addIntegerOrFloat(3, ((Short) nValue).intValue());
    }
    if (nValue instanceof Boolean) {
      return addIntegerOrFloat(3, ((Boolean) nValue).booleanValue() ? 1 : 0);
    }
    if (nValue instanceof Float) {
      return addFloat(((Float) nValue).floatValue());
    }
    if (nValue instanceof Long) {
      return addLongOrDouble(5, ((Long) nValue).longValue());
    }
    if (nValue instanceof Double) {
      return addDouble(((Double) nValue).doubleValue());
    }
    if (nValue instanceof String) {
      return addSingleString(8, (String) nValue);
    }
    if (nValue instanceof JvmType) {
      JvmType type = (JvmType) nValue;
      int sort = type.getSort();
      // Sort 10 is stored by internal name under tag 7, sort 11 by descriptor under tag 16, and
      // every other sort by descriptor under tag 7.
      if (sort == 10) {
        return addSingleString(7, type.getInternalName());
      }
      if (sort == 11) {
        return addSingleString(16, type.getDescriptor());
      }
      return addSingleString(7, type.getDescriptor());
    }
    if (nValue instanceof BootstrapMethod) {
      BootstrapMethod handle = (BootstrapMethod) nValue;
      return addHandle(handle.getTag(), handle.getOwner(), handle.getName(), handle.getDescriptor(), handle.isInterface());
    }
    if (nValue instanceof ConstantDynamic) {
      ConstantDynamic constantDynamic = (ConstantDynamic) nValue;
      String constantName = constantDynamic.getName();
      String constantDescriptor = constantDynamic.getDescriptor();
      // The bootstrap entry is added first, and its bootstrap index becomes part of the tag 17
      // entry's key and bytes.
      return addIndexedMember(
          17,
          addBootstrapMethod(
                  constantDynamic.getBootstrapMethod(),
                  constantDynamic.getBootstrapMethodArgumentsUnsafe())
              .index,
          constantName,
          constantDescriptor);
    }
    throw new IllegalArgumentException("value " + nValue);
  }

  final PoolEntry addClass(String nValue) {
    return addSingleString(7, nValue);
  }

  final PoolEntry addFieldRef(String nOwner, String nName, String nDescriptor) {
    return addMemberRef(9, nOwner, nName, nDescriptor);
  }

  final PoolEntry addMethodRef(String nOwner, String nName, String nDescriptor, boolean nIsInterface) {
    return addMemberRef(nIsInterface ? 11 : 10, nOwner, nName, nDescriptor);
  }

  final PoolEntry addInteger(int nValue) {
    return addIntegerOrFloat(3, nValue);
  }

  final PoolEntry addFloat(float f) {
    // Entries are matched on the raw bits, so each NaN bit pattern and the two zeros get separate
    // entries.
    return addIntegerOrFloat(4, Float.floatToRawIntBits(f));
  }

  final PoolEntry addLong(long nValue) {
    return addLongOrDouble(5, nValue);
  }

  final PoolEntry addDouble(double d) {
    return addLongOrDouble(6, Double.doubleToRawLongBits(d));
  }

  final PoolEntry addHandle(
      int nTag,
      String nOwner,
      String nName,
      String nDescriptor,
      boolean nIsInterface) {
    int hash =
        (nDescriptor.hashCode()
                * (nName.hashCode() * nOwner.hashCode())
                * nTag
                + 15)
            & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      // The handle tag is stored in data and must match as well, so one member under two tags
      // gives two entries.
      if (symbol.tag == 15
          && symbol.hash == hash
          && symbol.data == nTag
          && symbol.owner.equals(nOwner)
          && symbol.name.equals(nName)
          && symbol.value.equals(nDescriptor)) {
        return symbol;
      }
      symbol = symbol.next;
    }
    // Tags up to 4 refer to a tag 9 member entry, higher tags to tag 11 or 10 chosen by
    // nIsInterface; the member is added before putHandle writes this record.
    if (nTag <= 4) {
      ByteVector constants = this.constants;
      int memberIndex = addMemberRef(9, nOwner, nName, nDescriptor).index;
      constants.putHandle(nTag, memberIndex);
    } else {
      this.constants.putHandle(
          nTag, addMemberRef(nIsInterface ? 11 : 10, nOwner, nName, nDescriptor).index);
    }
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry added =
        addEntry(new PoolEntry(index, 15, nOwner, nName, nDescriptor, nTag, hash));
    return added;
  }

  final PoolEntry addInvokeDynamic(String nName, String nDescriptor, BootstrapMethod nHandle, Object... nArguments) {
    return addIndexedMember(18, addBootstrapMethod(nHandle, nArguments).index, nName, nDescriptor);
  }

  final PoolEntry addModule(String nValue) {
    return addSingleString(19, nValue);
  }

  final PoolEntry addPackage(String nValue) {
    return addSingleString(20, nValue);
  }

  final PoolEntry addBootstrapMethod(BootstrapMethod nHandle, Object... nArguments) {
    ByteVector byteVector = this.bootstrapMethods;
    if (byteVector == null) {
      byteVector = new ByteVector();
      this.bootstrapMethods = byteVector;
    }
    // Arguments and the handle are interned before any bootstrap bytes are written, since they may
    // append pool entries of their own.
    int[] argumentIndexes = new int[nArguments.length];
    for (int i = 0; i < nArguments.length; i++) {
      argumentIndexes[i] = addConstant(nArguments[i]).index;
    }
    int start = byteVector.length;
    byteVector.putShort(
        addHandle(nHandle.getTag(), nHandle.getOwner(), nHandle.getName(), nHandle.getDescriptor(), nHandle.isInterface()).index);
    byteVector.putShort(nArguments.length);
    for (int argumentIndex : argumentIndexes) {
      byteVector.putShort(argumentIndex);
    }
    int length = byteVector.length - start;
    // The handle's hashCode is XORed with each argument's, so argument order does not change the
    // hash; the byte comparison below still tells orders apart.
    int hashCode = nHandle.hashCode();
    for (Object argument : nArguments) {
      hashCode ^= argument.hashCode();
    }
    int hash = hashCode & Integer.MAX_VALUE;
    byte[] data = this.bootstrapMethods.data;
    PoolEntry symbol = findBucket(hash);
    while (true) {
      // No equal entry: the appended bytes stay, the entry takes the next bootstrap index and
      // records in data where its bytes start.
      if (symbol == null) {
        int index = this.bootstrapCount;
        this.bootstrapCount = index + 1;
        PoolEntry added = addEntry(new PoolEntry(index, 64, start, hash));
        return added;
      } else if (symbol.tag != 64 || symbol.hash != hash) {
        symbol = symbol.next;
      } else {
        // An identical entry was written before: drop the bytes just appended.
        int otherStart = (int) symbol.data;
        boolean same = true;
        // Compares the new bytes with those at the candidate's start; a hash match whose bytes
        // differ moves on down the chain.
        for (int i = 0; i < length; i++) {
          if (data[start + i] != data[otherStart + i]) {
            same = false;
          }
        }
        if (same) {
          // Truncating to start discards the duplicate bytes and leaves bootstrapCount unchanged.
          this.bootstrapMethods.length = start;
          return symbol;
        }
        symbol = symbol.next;
      }
    }
  }

  final PoolEntry getExtraEntry(int nIndex) {
    return this.extraEntries[nIndex];
  }

  final int addUninitializedType(int nData, String nValue) {
    // Keyed on both the name and nData, so one type with two different data values yields two
    // extra entries.
    int hash = (nValue.hashCode() + 129 + nData) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != 129 || symbol.hash != hash || symbol.data != nData || !symbol.value.equals(nValue)) {
        symbol = symbol.next;
      } else {
        return symbol.index;
      }
    }
    int index = this.extraCount;
    PoolEntry entry = new PoolEntry(index, nValue, nData, hash);
    if (this.extraEntries == null) {
      this.extraEntries = new PoolEntry[16];
    }
    PoolEntry[] entries = this.extraEntries;
    if (index == entries.length) {
      PoolEntry[] grown = new PoolEntry[entries.length * 2];
      System.arraycopy(entries, 0, grown, 0, entries.length);
      this.extraEntries = grown;
    }
    PoolEntry[] current = this.extraEntries;
    int slot = this.extraCount;
    this.extraCount = slot + 1;
    current[slot] = entry;
    return addEntry(entry).index;
  }

  private PoolEntry findBucket(int nHash) {
    PoolEntry[] entries = this.table;
    // Every hash is masked non-negative before it gets here, so the remainder is a valid bucket.
    return entries[nHash % entries.length];
  }

  private PoolEntry addEntry(PoolEntry nEntry) {
    // Grows before inserting once size exceeds three quarters of the buckets: with 256 buckets,
    // size 192 passes and size 193 rehashes into 513. Existing nodes are relinked into the new
    // buckets rather than copied.
    if (this.size > (this.table.length * 3) / 4) {
      int oldLength = this.table.length;
      int newLength = (oldLength * 2) + 1;
      PoolEntry[] rehashed = new PoolEntry[newLength];
      for (int bucket = oldLength - 1; bucket >= 0; bucket--) {
        PoolEntry symbol = this.table[bucket];
        while (symbol != null) {
          int target = symbol.hash % newLength;
          PoolEntry following = symbol.next;
          symbol.next = rehashed[target];
          rehashed[target] = symbol;
          symbol = following;
        }
      }
      this.table = rehashed;
    }
    this.size++;
    int hash = nEntry.hash;
    PoolEntry[] entries = this.table;
    int bucket = hash % entries.length;
    // The new entry is pushed onto the front of its chain, so the most recent entries are found
    // first.
    nEntry.next = entries[bucket];
    entries[bucket] = nEntry;
    return nEntry;
  }

  private PoolEntry addMemberRef(int nTag, String nOwner, String nName, String nDescriptor) {
    int hash =
        (nDescriptor.hashCode()
                * (nName.hashCode() * nOwner.hashCode())
                + nTag)
            & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != nTag || symbol.hash != hash || !symbol.owner.equals(nOwner) || !symbol.name.equals(nName)
          || !symbol.value.equals(nDescriptor)) {
        symbol = symbol.next;
      } else {
        return symbol;
      }
    }
    ByteVector byteVector = this.constants;
    // The class and NameAndType entries are added before this record is appended, so their indices
    // are lower and their bytes come earlier.
    int ownerIndex = addSingleString(7, nOwner).index;
    int nameAndTypeIndex = addNameAndType(nName, nDescriptor);
    byteVector.put122(nTag, ownerIndex, nameAndTypeIndex);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry entry = new PoolEntry(index, nTag, nOwner, nName, nDescriptor, 0L, hash);
    return addEntry(entry);
  }

  private PoolEntry addIntegerOrFloat(int nTag, int nValue) {
    int hash = (nTag + nValue) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      // data is a long compared with the int value, which is sign-extended, so negative ints still
      // match their own entries.
      if (symbol.tag != nTag || symbol.hash != hash || symbol.data != nValue) {
        symbol = symbol.next;
      } else {
        return symbol;
      }
    }
    this.constants.putByte(nTag).putInt(nValue);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry entry = new PoolEntry(index, nTag, nValue, hash);
    return addEntry(entry);
  }

  private PoolEntry addLongOrDouble(int nTag, long nValue) {
    // Folds the high and low halves of the value into the hash together with the tag.
    int hash = (((int) nValue) + nTag + ((int) (nValue >>> 32))) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != nTag || symbol.hash != hash || symbol.data != nValue) {
        symbol = symbol.next;
      } else {
        return symbol;
      }
    }
    // With constantCount 5, a long takes index 5 and the next entry gets 7.
    int index = this.constantCount;
    this.constants.putByte(nTag).putLong(nValue);
    // Long and double constants take two pool slots.
    this.constantCount = index + 2;
    PoolEntry entry = new PoolEntry(index, nTag, nValue, hash);
    return addEntry(entry);
  }

  private PoolEntry addSingleString(int nTag, String nValue) {
    // Serves class, string, module, package and tag 16 entries; the tag is in the key, so one text
    // under two tags gives two entries sharing one UTF-8 entry.
    int hash = (nValue.hashCode() + nTag) & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != nTag || symbol.hash != hash || !symbol.value.equals(nValue)) {
        symbol = symbol.next;
      } else {
        return symbol;
      }
    }
    ByteVector byteVector = this.constants;
    int utf8Index = addUtf8(nValue);
    byteVector.put12(nTag, utf8Index);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry entry = new PoolEntry(index, nTag, hash, nValue);
    return addEntry(entry);
  }

  private PoolEntry addIndexedMember(int nTag, int nBootstrapIndex, String nName, String nDescriptor) {
    // The bootstrap index is offset by one so that index 0 does not zero the product; data keeps
    // the plain index for matching.
    int rawHash = (nBootstrapIndex + 1) * (nDescriptor.hashCode() * nName.hashCode()) + nTag;
    int hash = rawHash & Integer.MAX_VALUE;
    PoolEntry symbol = findBucket(hash);
    while (symbol != null) {
      if (symbol.tag != nTag || symbol.hash != hash || symbol.data != nBootstrapIndex || !symbol.name.equals(nName)
          || !symbol.value.equals(nDescriptor)) {
        symbol = symbol.next;
      } else {
        return symbol;
      }
    }
    ByteVector byteVector = this.constants;
    int nameAndTypeIndex = addNameAndType(nName, nDescriptor);
    byteVector.put122(nTag, nBootstrapIndex, nameAndTypeIndex);
    int index = this.constantCount;
    this.constantCount = index + 1;
    PoolEntry entry = new PoolEntry(index, nTag, null, nName, nDescriptor, nBootstrapIndex, hash);
    return addEntry(entry);
  }
}

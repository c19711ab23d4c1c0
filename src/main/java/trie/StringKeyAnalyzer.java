package trie;

import org.apache.commons.collections4.trie.KeyAnalyzer;

/**
 * Treats a String key as a sequence of 16-bit chars. Bit 0 is the most significant bit of the
 * first char, and bit positions run left to right.
 */
public class StringKeyAnalyzer extends KeyAnalyzer<String> {

  private static final long serialVersionUID = -7032449491269434877L;

  /**
   * The number of bits per {@link Character}.
   */
  public static final int BITS_PER_CHAR = Character.SIZE;
  /**
   * The shared instance.
   */
  @SuppressWarnings("serial")
  public static final StringKeyAnalyzer INSTANCE = new StringKeyAnalyzer() ;
  /**
   * A bitmask with a 1 set in the left-most position and zeroes elsewhere.
   */
  private static final int HIGHEST_BIT_MASK = 1 << (BITS_PER_CHAR - 1);

  /**
   * Returns the number of bits per {@link Character}.
   */
  @Override
  public int bitsPerElement() {
    return BITS_PER_CHAR;
  }

  /**
   * Returns the index of the first bit that differs between the two keys,
   * -1 if all compared characters are zero, or -2 if the keys are equal.
   */
  @Override
  public int bitIndex(final String key, final int keyOffset, final int keyLength,
                      final String found, final int foundOffset, final int foundLength) {

    // Offsets and lengths are in bits and must fall on whole chars. For example, offset 32 means
    // char index 2.
    if (keyOffset % BITS_PER_CHAR != 0 || foundOffset % BITS_PER_CHAR != 0 ||
            keyLength % BITS_PER_CHAR != 0 || foundLength % BITS_PER_CHAR != 0) {
      throw new IllegalArgumentException("The offsets and lengths must be at Character boundaries");
    }

    int index1 = keyOffset / BITS_PER_CHAR;
    int index2 = foundOffset / BITS_PER_CHAR;
    int endIndex1 = keyLength / BITS_PER_CHAR + index1;
    int endIndex2 = foundLength / BITS_PER_CHAR + index2;
    // The shorter key is padded with zero chars, so a key that is a prefix of the other still
    // yields a differing bit.
    int length = Math.max(endIndex1, endIndex2);

    boolean allNull = true;

    for (int i = 0; i < length; i++, index1++, index2++) {
      char k = index1 >= endIndex1 ? 0 : key.charAt(index1);
      // A null found key compares as all zero chars.
      char f = (found == null || index2 >= endIndex2) ? 0 : found.charAt(index2);

      if (k != f) {
        // The XOR is widened to int, so 16 leading zeros are subtracted. For 'a' (0x61) vs 'c'
        // (0x63), xor 2 gives 30 leading zeros, so this returns i*16 + 14.
        return i * BITS_PER_CHAR + Integer.numberOfLeadingZeros((int) k ^ (int) f) - BITS_PER_CHAR;
      }

      if (k != 0) {
        allNull = false;
      }
    }

    // This also covers two empty keys, where the loop never runs.
    if (allNull) {
      return KeyAnalyzer.NULL_BIT_KEY;
    }

    return KeyAnalyzer.EQUAL_BIT_KEY;
  }

  /**
   * Returns true if the bit at the given bitIndex is set.
   */
  @Override
  public boolean isBitSet(final String key, final int bitIndex, final int lengthInBits) {
    boolean isBitSet = false;
    // Bits at or past lengthInBits, or in a null key, read as unset, matching the zero padding in
    // bitIndex.
    if (key != null && bitIndex < lengthInBits) {
      int index = bitIndex / BITS_PER_CHAR;//定位在第几个字符
      int bit = bitIndex % BITS_PER_CHAR;//定位在字符的第几个比特
      isBitSet = (key.charAt(index) & bitMask(bit)) != 0;
    }
    return isBitSet;
  }

  private static int bitMask(final int bitIndex) {
    // Bit 0 gives 0x8000 and bit 15 gives 0x0001.
    return HIGHEST_BIT_MASK>>> bitIndex;//无符号右移
  }

  /**
   * Returns whether {@code found} starts with the characters of {@code key}
   * between {@code offset} and {@code lengthInBits}.
   */
  @Override
  public boolean isPrefix(final String key, final int offset, final int lengthInBits, final String found) {
    if (offset % BITS_PER_CHAR != 0 || lengthInBits % BITS_PER_CHAR != 0) {
      throw new IllegalArgumentException("Cannot determine prefix outside of Character boundaries");
    }

    // Both bit values are converted to char indexes before taking the substring.
    return found.startsWith(key.substring(offset / BITS_PER_CHAR, lengthInBits / BITS_PER_CHAR));
  }

  /**
   * Returns the number of bits in the {@link String}.
   */
  @Override
  public int lengthInBits(final String key) {
    return key != null ? key.length() * BITS_PER_CHAR : 0;
  }
}

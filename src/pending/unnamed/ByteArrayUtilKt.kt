package unnamed

/**
 * No bounds checks here: the caller must keep both ranges inside their arrays. A byteCount of 0
 * returns true.
 */
internal fun rangeEquals(
  a: ByteArray,
  aOffset: Int,
  b: ByteArray,
  bOffset: Int,
  byteCount: Int
): Boolean {
  for (i in 0 until byteCount) {
    if (a[i + aOffset] != b[i + bOffset]) {
      return false
    }
  }
  return true
}

/**
 * Throws an [ArrayIndexOutOfBoundsException] if `size`, `offset` and
 * `byteCount` don't describe a valid range, or are negative.
 */
internal fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // offset or byteCount is negative when either is negative. Comparing size - offset avoids
  // overflow in offset + byteCount.
  if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

/**
 * Reverses the bytes of this int. For example, `0xff00_0000.reverseBytes()` is `0x0000_00ff`.
 */
internal fun Int.reverseBytes(): Int {
  return (this and 0xff shl 24
      or (this and 0xff00 shl 8)
      or (this and 0xff0000 ushr 8)
      or (this and 0xff.inv() ushr 24))
}

/**
 * Reverses the bytes of this short. For example, `0xff00.reverseBytes()` is `0x00ff`.
 */
internal fun Short.reverseBytes(): Short {
  // Masking to 0xffff stops negative shorts sign-extending into the shifted bits.
  val unsigned = this.toInt() and 0xffff
  return (unsigned and 0xff shl 8 or (unsigned and 0xff00 ushr 8)).toShort()
}

/** Returns this byte as two hexadecimal digits, like `"0a"`. */
internal fun Byte.toHexString(): String {
  val result = CharArray(2)
  // Negative bytes still give two digits, so -1 becomes "ff".
  result[0] = HexDigits.digits.get(toInt() shr 4 and 0xf)
  result[1] = HexDigits.digits.get(toInt() and 0xf)
  return String(result)
}

/**
 * Returns this 32-bit signed integer as a hex string of up to eight
 * digits, without leading zeros.
 */
internal fun Int.toHexString(): String {
  // Needed because indexOfFirst would return -1 for all zeros.
  if (this == 0) {
    return "0"
  }

  val result = CharArray(8)
  result[0] = HexDigits.digits.get(shr(28).and(0xf))
  result[1] = HexDigits.digits.get(shr(24).and(0xf))
  result[2] = HexDigits.digits.get(shr(20).and(0xf))
  result[3] = HexDigits.digits.get(shr(16).and(0xf))
  result[4] = HexDigits.digits.get(shr(12).and(0xf))
  result[5] = HexDigits.digits.get(shr(8).and(0xf))
  result[6] = HexDigits.digits.get(shr(4).and(0xf))
  result[7] = HexDigits.digits.get(shr(0).and(0xf))
  // Leading zeros are dropped, so 0x1a gives "1a" and -1 gives "ffffffff".
  val firstIndex = result.indexOfFirst { it != '0' }
  return String(result, firstIndex, result.size - firstIndex)
}

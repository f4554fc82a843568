/*
 * Declares a hash that takes input byte ranges and returns the finished digest.
 */
package unnamed

internal interface Digest {
  fun update(input: ByteArray, offset: Int, byteCount: Int)
  fun digest(): ByteArray
}

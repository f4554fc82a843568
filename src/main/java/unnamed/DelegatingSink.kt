/*
 * An abstract Okio sink that sends each write, flush, timeout and close straight to the wrapped
 * sink, so subclasses override only the calls they need to change.
 */
package unnamed

import java.io.IOException
import okio.Buffer as DataBuffer
import okio.Sink as DataSink
import okio.Timeout as IoTimeout

/**
 * A sink which forwards calls to another. Useful for subclassing.
 */
abstract class DelegatingSink(
  @JvmField val delegate: DataSink
) : DataSink {

  @Throws(IOException::class)
  override fun write(source: DataBuffer, byteCount: Long) {
    // Passes the same buffer and byte count along unchanged; the delegate consumes the bytes from
    // source.
    delegate.write(source, byteCount)
  }

  @Throws(IOException::class)
  override fun flush() {
    delegate.flush()
  }

  override fun timeout(): IoTimeout {
    // The timeout belongs to the wrapped sink, so deadlines set on it apply here too.
    return delegate.timeout()
  }

  @Throws(IOException::class)
  override fun close() {
    delegate.close()
  }

  override fun toString(): String {
    // Prints as, for example, "MySink(" plus the delegate's own text plus ")".
    return javaClass.simpleName + "(" + delegate.toString() + ")"
  }
}

/*
 * Closeable and Flushable whose close and flush do nothing.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable

class FlushableCloseable : Closeable, Flushable {
    override fun close() {}
    override fun flush() {}
}

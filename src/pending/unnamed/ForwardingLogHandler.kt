package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

/** A [JUL handler][Handler] that forwards each record to [Logger] under the record's logger name. */
object ForwardingLogHandler : Handler() {
  /**
   * Each record is forwarded at once, with level mapping left to LogLevels. That is why flush and
   * close have nothing to do.
   */
  override fun publish(record: LogRecord) {
    Logger
        .log(
            record.loggerName,
            LogLevels.levelOf(record),
            record.message,
            record.thrown
        )
  }

  override fun flush() {
  }

  override fun close() {
  }
}

package unnamed

/** Wraps this sink in a buffered sink. */
fun Sink.buffer(): BufferedSink = RealBufferedSink(this)

/** Wraps this source in a buffered source. */
fun Source.buffer(): BufferedSource = RealBufferedSource(this)

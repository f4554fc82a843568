/*
 * Picks the socket's enabled cipher suites, narrowed by d() whenever it returns non-null.
 */
package unnamed

internal fun ConnectionSpec.effectiveCipherSuites(socketEnabledCipherSuites: Array<String>) : Array<String> {
  return if (d() != null) {
    socketEnabledCipherSuites.intersect(d()!!, comparator = SuiteOrder.comparator())
  } else {
    socketEnabledCipherSuites
  }
}

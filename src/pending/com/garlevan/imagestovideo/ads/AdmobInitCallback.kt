/*
 * When invoked, calls u and then p on the held r1, but only if preload is true. Otherwise the
 * invocation does nothing.
 */
package com.garlevan.imagestovideo.ads

import unnamed.br0
import unnamed.ka0
import unnamed.r1

internal class AdmobInitCallback(
    private val preload: Boolean, private val thisApply: r1
) : ka0<Unit>, br0<Unit>(0) {

    override fun invoke() {
        runPreload()
    }

    private fun runPreload() {
        if (preload) {
            // u is called before p, and both calls depend on the same preload flag.
            thisApply.u()
            thisApply.p()
        }
    }
}

/*
 * Robolectric shadow for AppConstants whose isOwnPackage always answers true, so activities that
 * consult it start normally in these tests.
 */
package com.garlevan.imagestovideo

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.AppConstants

/**
 * Test-only: lets the tests of this package begin behind BaseActivity2's package check, which
 * compares with a hidden value that nothing here decodes. Listed in this package's
 * robolectric.properties; the start command (package `launcher`) runs without it.
 */
@Implements(AppConstants::class)
class ShadowAppConstants {
    /**
     * Stands in for the real method while the shadow is active, and ignores the activity it is
     * given.
     */
    @Implementation
    fun isOwnPackage(activity: Activity): Boolean = true
}

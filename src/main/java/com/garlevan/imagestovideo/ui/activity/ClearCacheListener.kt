/*
 * Asks the user to confirm clearing the cache. Both buttons dismiss the dialog passed in, and only
 * the positive button clears the activity's cache directory and reports the result in a snackbar.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.DialogInterface
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import unnamed.DialogBuilder
import unnamed.FileUtils

internal class ClearCacheListener(private val dialog: DialogBuilder,
                                  private val activity: SettingsActivity) : OnDialogClickListener {

    override fun onPositiveClick(dialog: DialogInterface?) {
        super.onPositiveClick(dialog)
        this.dialog.dismiss()

        // The callback's flag picks the message, success or error. The -1 action tells
        // showSnackbar to add no action button.
        FileUtils.clearCache(activity.cacheDir) { complete ->
            activity.showSnackbar(-1,
                if (complete) R.string.clear_cache_success_msg else R.string.clear_cache_error_msg)
        }
    }

    override fun onNegativeClick(dialog: DialogInterface?) {
        super.onNegativeClick(dialog)
        this.dialog.dismiss()
    }
}

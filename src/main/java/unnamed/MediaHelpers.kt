/*
 * Extension and top-level helpers for views, video files, dates and an in-app dialog; they share
 * no state and each works only through its receiver and the Context passed in. The date helper
 * compares calendar fields from largest to smallest and reports the first one that is smaller. The
 * video helper returns 0 for both sides whenever the size cannot be read.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

import com.garlevan.imagestovideo.R

import java.io.File
import java.util.Calendar
import java.util.Date

// to add RippleEffect to clickable view
fun View.applySelectableBackground(enable: Boolean) {
    val outValue = TypedValue()
    val theme = this.context.theme
    // With resolveRefs true, outValue.resourceId receives the drawable the theme uses for
    // selectableItemBackground.
    theme.resolveAttribute(
        android.R.attr.selectableItemBackground, outValue,
        true
    )
    // Resource 0 removes the background, so disabling also clears any background set earlier.
    setBackgroundResource(
        if (enable) outValue.resourceId else 0
    )
}

        fun File.getVideoDimensions(context:Context): Pair<Int, Int> {
            // A missing file yields (0, 0) instead of throwing, so callers must treat 0 as
            // unknown.
            if (!this.exists()) return Pair(0, 0)

            val retriever = MediaMetadataRetriever()
            // The absolute path is parsed as a Uri without a scheme.
            retriever.setDataSource(context, Uri.parse(this.absolutePath))

            val width =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toIntOrNull() ?: return Pair(0, 0)
            val height =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toIntOrNull() ?: return Pair(0, 0)

            retriever.release()
            // Width comes first: a 1920x1080 clip gives Pair(1920, 1080).
            return Pair(width, height)
        }



fun Date.timeAgo(context: Context): String {
    var timeAgo: String
    val cal = Calendar.getInstance()
    cal.time = this
    val startYear = cal[Calendar.YEAR]
    val startMonth = cal[Calendar.MONTH]
    val startDay = cal[Calendar.DAY_OF_MONTH]
    val startHour = cal[Calendar.HOUR_OF_DAY]
    val startMinute = cal[Calendar.MINUTE]
    val now = Calendar.getInstance()
    val endYear = now[Calendar.YEAR]
    val endMonth = now[Calendar.MONTH]
    val endDay = now[Calendar.DAY_OF_MONTH]
    val endHour = now[Calendar.HOUR_OF_DAY]
    val endMinute = now[Calendar.MINUTE]
    // Only the first smaller field counts, so 23:50 on one day against 00:10 the next reports 1
    // day, and Dec 31 against Jan 1 reports 1 year.
    if (startYear < endYear) {
        val years = endYear - startYear
        // Each label is a format string filled with the count; a count of 1 picks the singular
        // resource.
        timeAgo = if (years == 1) {
            String.format(ResourceHelper.getString(context, R.string.year_ago_label),years)
        } else {
            String.format(ResourceHelper.getString(context, R.string.years_ago_label),years)
        }
    } else if (startMonth < endMonth) {
        val months = endMonth - startMonth
        timeAgo = if (months == 1) {
            String.format(ResourceHelper.getString(context, R.string.month_ago_label),months)
        } else {
            String.format(ResourceHelper.getString(context, R.string.month_ago_label),months)
        }
    } else if (startDay < endDay) {
        val days = endDay - startDay
        timeAgo = if (days == 1) {
            String.format(ResourceHelper.getString(context, R.string.day_ago_label),days)
        } else {
            String.format(ResourceHelper.getString(context, R.string.days_ago_label),days)
        }
    } else if (startHour < endHour) {
        val hours = endHour - startHour
        timeAgo = if (hours == 1) {
            String.format(ResourceHelper.getString(context, R.string.hour_ago_label),hours)
        } else {
            String.format(ResourceHelper.getString(context, R.string.hours_ago_label),hours)
        }
    } else if (startMinute < endMinute) {
        val minutes = endMinute - startMinute
        timeAgo = if (minutes == 1) {
            String.format(ResourceHelper.getString(context, R.string.minute_ago_label),minutes)
        } else {
            String.format(ResourceHelper.getString(context, R.string.minutes_ago_label),minutes)
        }
    } else {
        // Reached when no field of the start is smaller, such as within the same minute.
        timeAgo = ResourceHelper.getString(context, R.string.a_moment_ago_label)
    }
    return timeAgo
}



/**
 * The value is used directly as a color int for every view state, not looked up as a resource ID.
 */
fun ImageView.tintImage(colorRes: Int) {
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(colorRes)
    )
}



/**
 * Builds default styles, creates the messenger from four AppConfig values plus the "android/inapp"
 * path, and shows it as a non-cancelable bottom sheet.
 */
public fun showBottomSheet(context: Context){
    val adStyles= AdStyles.Builder(context)
        .build()
    InAppMessenger.create(context, AppGithubAuth(
        AppConfig.getFirstValue(),
        AppConfig.getThirdValue(),
        AppConfig.getFourthValue(),
        AppConfig.getFifthValue(),
        "android/inapp"
    )).withStyles(adStyles)
        .withCancelable(false)
        .withListener(object : PackageSelectionListener {
            // Passes the chosen package name to SocialIntents.openStoreListing; position is
            // ignored.
            override fun onPackageSelected(pkg: String, position: Int) {
                SocialIntents.openStoreListing(context, pkg)
            }
        })
        .showDialog(DisplayMode.SHEET_BOTTOM)
}

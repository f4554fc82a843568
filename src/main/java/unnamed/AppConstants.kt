package unnamed

import android.app.Activity
import com.garlevan.imagestovideo.encryption.AESHelper

object AppConstants {
    val firstValue: String by lazy { AESHelper.decrypt("") }
    val secondValue: String by lazy { AESHelper.decrypt("") }
    val thirdValue: String by lazy { AESHelper.decrypt("") }
    val fourthValue: String by lazy { AESHelper.decrypt("") }
    val fifthValue: String by lazy { AESHelper.decrypt("") }
    val sixthValue: String by lazy { AESHelper.decrypt("") }

    fun isOwnPackage(activity: Activity): Boolean = activity.packageName == AESHelper.decrypt("")
}

package unnamed

import android.app.Activity

object AppConstants {
    val firstValue: String by lazy { Decryptor.decrypt("") }
    val secondValue: String by lazy { Decryptor.decrypt("") }
    val thirdValue: String by lazy { Decryptor.decrypt("") }
    val fourthValue: String by lazy { Decryptor.decrypt("") }
    val fifthValue: String by lazy { Decryptor.decrypt("") }
    val sixthValue: String by lazy { Decryptor.decrypt("") }

    fun isOwnPackage(activity: Activity): Boolean = activity.packageName == Decryptor.decrypt("")
}

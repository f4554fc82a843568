package unnamed

import com.garlevan.imagestovideo.R

object AppConfig {
    val fontResource: Int = if (LocaleSettings.preferences.current().language().toString().contains("en", true))
        R.font.segoeui else R.font.ar_font

    object FileExtensions {
        val fontExtensions = arrayOf("ttf", "otf")
        val imageExtensions = arrayOf("png", "jpg")
    }

    @JvmStatic
    val firstValue: String = AppConstants.secondValue
    private val secondValue: String = AppConstants.thirdValue
    @JvmStatic
    val thirdValue: String = AppConstants.fourthValue
    @JvmStatic
    val fourthValue: String = AppConstants.fifthValue
    @JvmStatic
    val fifthValue: String = AppConstants.sixthValue
    private val sixthValue: String = AppConstants.firstValue
    val seventhValue: String = sixthValue
    val portfolioFolder: String = seventhValue + "portfolio"
}

package unnamed

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences

object AppConfig {
    /**
     * System property naming a local stand-in server (tests, start command); when set, it takes
     * the place of the hidden server address.
     */
    const val SERVER_PROPERTY = "imagestovideo.server"

    @get:JvmName("fontResourceValue")
    val fontResource: Int = if (AppPreferences.instance().language.toString().contains("en", true))
        R.font.segoeui else R.font.ar_font

    object FileExtensions {
        val fontExtensions = arrayOf("ttf", "otf")
        val imageExtensions = arrayOf("png", "jpg")
    }

    @JvmStatic @get:JvmName("firstValueOf")
    val firstValue: String get() = System.getProperty(SERVER_PROPERTY) ?: AppConstants.secondValue
    private val secondValue: String = AppConstants.thirdValue
    @JvmStatic @get:JvmName("thirdValueOf")
    val thirdValue: String = AppConstants.fourthValue
    @JvmStatic @get:JvmName("fourthValueOf")
    val fourthValue: String = AppConstants.fifthValue
    @JvmStatic @get:JvmName("fifthValueOf")
    val fifthValue: String = AppConstants.sixthValue
    private val sixthValue: String = AppConstants.firstValue
    val seventhValue: String = sixthValue
    private val portfolioFolder: String = seventhValue + "portfolio"

    // Server address, token, owner and repository, read under these names too.
    @JvmStatic fun getFirstValue(): String = firstValue
    @JvmStatic fun getThirdValue(): String = thirdValue
    @JvmStatic fun getFourthValue(): String = fourthValue
    @JvmStatic fun getFifthValue(): String = fifthValue
    fun getBaseUrl(): String = firstValue
    fun getAuthToken(): String = thirdValue
    fun getOwner(): String = fourthValue
    fun getRepository(): String = fifthValue
    fun getFontResource(): Int = fontResource
    fun getAppFont(): Int = fontResource
    fun getPortfolioFolder(): String = portfolioFolder
}

/*
 * Lists the editor's asset choices through FileUtils.listAssetFiles on the application singleton,
 * and builds fixed menus and palettes. Nothing is cached: each call reads the asset folder again,
 * and getFontStyles creates new Typefaces every time. Frames come from the shared instance, while
 * the rest are reached on the companion.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.Font
import com.garlevan.imagestovideo.ui.model.ImageEditorMenuModel

/**
 * The app's fixed choices: for the video editor the frames in assets/frames (the first, frame_00,
 * is the empty "no frame") and the seconds per slide; for the photo editor its menu, the fonts in
 * assets/fonts, the text patterns in assets/patterns, the stickers in assets/stickers and the text
 * colours.
 */
class ColorMatrix private constructor() {

    fun getFrames(): ArrayList<String> =
        FileUtils.listAssetFiles(VideoCreatorApp.getInstance(), "frames", FileUtils.IMAGE_EXTENSIONS)

    companion object {
        val instance: ColorMatrix by lazy { ColorMatrix() }

        // Seven choices in seconds, from 1 to 5.
        val durations: FloatArray = floatArrayOf(1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f)

        // Strings are resolved from the application on each call, so they follow its current
        // resources.
        fun editorMenus(): ArrayList<ImageEditorMenuModel> {
            val app = VideoCreatorApp.getInstance()
            return arrayListOf(
                ImageEditorMenuModel(R.id.stickers, app.getString(R.string.menu_stickers), R.drawable.ic_menu_stickers),
                ImageEditorMenuModel(R.id.effect, app.getString(R.string.menu_effect), R.drawable.ic_menu_effect),
                ImageEditorMenuModel(R.id.text, app.getString(R.string.menu_text), R.drawable.ic_menu_text),
                ImageEditorMenuModel(R.id.brightness, app.getString(R.string.menu_brightness), R.drawable.ic_menu_brightness),
                ImageEditorMenuModel(R.id.rotate, app.getString(R.string.menu_rotate), R.drawable.ic_menu_rotate),
                ImageEditorMenuModel(R.id.flip, app.getString(R.string.menu_flip), R.drawable.ic_menu_flip),
                ImageEditorMenuModel(R.id.crop, app.getString(R.string.menu_crop), R.drawable.ic_menu_crop))
        }

        fun getFontStyles(): List<Font> {
            val app = VideoCreatorApp.getInstance()
            return FileUtils.listAssetFiles(app, "fonts", arrayOf("ttf", "otf")).map {
                // Each listed entry is passed to createFromAsset as a path, so it must include its
                // folder; "fonts/title.ttf" is named "title".
                Font(it.substringAfterLast('/').substringBeforeLast('.'), Typeface.createFromAsset(app.assets, it))
            }
        }

        // Pattern and sticker lists return the listed paths unchanged.
        fun getPatterns(): List<String> =
            FileUtils.listAssetFiles(VideoCreatorApp.getInstance(), "patterns", FileUtils.IMAGE_EXTENSIONS)

        fun loadStickers(): List<String> =
            FileUtils.listAssetFiles(VideoCreatorApp.getInstance(), "stickers", FileUtils.IMAGE_EXTENSIONS)

        // A new array of twelve colours on each call; the last three are parsed from hex strings.
        fun loadColors(): IntArray = intArrayOf(Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.parseColor("#FF9800"),
            Color.parseColor("#9C27B0"), Color.parseColor("#795548"))
    }
}

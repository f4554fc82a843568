package unnamed

import com.garlevan.imagestovideo.VideoCreatorApp

/**
 * The video editor's fixed choices: the frames in assets/frames (the first, frame_00, is the empty
 * "no frame") and the seconds per slide.
 */
class ColorMatrix private constructor() {

    fun getFrames(): ArrayList<String> =
        FileUtils.listAssetFiles(VideoCreatorApp.getInstance(), "frames", FileUtils.IMAGE_EXTENSIONS)

    companion object {
        val instance: ColorMatrix by lazy { ColorMatrix() }

        val durations: FloatArray = floatArrayOf(1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f)
    }
}

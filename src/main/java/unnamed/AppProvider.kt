/*
 * Function object that returns the VideoCreatorApp singleton, usable as a lazy initializer.
 */
package unnamed

import com.garlevan.imagestovideo.VideoCreatorApp

internal object AppProvider : () -> VideoCreatorApp {
    override fun invoke(): VideoCreatorApp = VideoCreatorApp.getInstance()
}

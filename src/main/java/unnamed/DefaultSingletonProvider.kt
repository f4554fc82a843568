package unnamed

import com.nostra13.universalimageloader.core.ImageLoader

/**
 * A function-typed object, usable wherever a () -> ImageLoader is expected. Every call delegates
 * to ImageLoader.getInstance().
 */
object DefaultSingletonProvider : () -> ImageLoader {
    override fun invoke(): ImageLoader = ImageLoader.getInstance()
}

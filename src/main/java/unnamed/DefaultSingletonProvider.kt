package unnamed

/**
 * A function-typed object, usable wherever a () -> ImageLoader is expected. Every call delegates
 * to ImageLoader.f().
 */
object DefaultSingletonProvider : () -> ImageLoader {
    override fun invoke(): ImageLoader = ImageLoader.f()
}

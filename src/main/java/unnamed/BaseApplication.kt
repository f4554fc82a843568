package unnamed

import android.app.Application

/**
 * The application base VideoCreatorApp extends.
 */
open class BaseApplication : Application()

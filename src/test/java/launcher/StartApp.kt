/*
 * Command-line entry that runs StartRun through JUnitCore and prints each failure's stack trace.
 * It exits with 0 on success and 1 otherwise. StartRun registers MediaStoreStandIn and points
 * AppConfig.SERVER_PROPERTY at a fresh ContentsServer. It then resolves the launch intent from the
 * package manager and builds that activity. A shutdown hook installed before the build reports
 * whether exit was called from unnamed.BaseActivity2.onCreate.
 */
package launcher

import android.app.Activity
import com.android.providers.media.MediaStoreStandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ContentsServer
import unnamed.AppConfig
import kotlin.system.exitProcess

/**
 * The README's start command: starts the app as a user would, under Robolectric, from the
 * manifest's launcher activity, with the media-store stand-in registered and the app pointed at
 * the stand-in server, and prints the screen it starts and where the package check ends the
 * process. Runs without the tests' shadow (this package has no robolectric.properties), so the
 * check stays in force.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun start() {
        MediaStoreStandIn.register()
        System.setProperty(AppConfig.SERVER_PROPERTY, ContentsServer.start(ContentsServer.DEFAULT_ROOT).url())
        val app = RuntimeEnvironment.getApplication()
        // !! fails the run if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = launch.component!!.className
        println("Application ${app.javaClass.name} starts the launcher activity $screen")
        // Installed before the activity is built, because an exit during onCreate runs the hooks
        // while the exiting thread is still inside Runtime.exit.
        Runtime.getRuntime().addShutdownHook(Thread {
            // Finds the thread whose stack passes through Runtime.exit, then keeps only this app's
            // frames, innermost first, joined with <-.
            val exiting = Thread.getAllStackTraces().values.firstOrNull { trace ->
                trace.any { it.className == "java.lang.Runtime" && it.methodName == "exit" }
            }
            val where = exiting.orEmpty().filter { it.className.startsWith("unnamed.") || it.className.startsWith("com.garlevan.") }
                .map { "${it.className}.${it.methodName}" }
            if (where.contains("unnamed.BaseActivity2.onCreate"))
                println("The package check (AppConstants.isOwnPackage) ended the process in ${where.joinToString(" <- ")}")
        })
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, launch).setup().get()
        println("Shows ${activity.javaClass.name}")
    }
}

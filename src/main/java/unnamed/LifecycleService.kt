package unnamed

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ServiceLifecycleDispatcher

open class LifecycleService : Service(), LifecycleOwner2 {
    private val lifecycleRegistry = ServiceLifecycleDispatcher(this)
    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent?, startId: Int) {
        lifecycleRegistry.e()
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        lifecycleRegistry.b()
        return null
    }

    override fun onCreate() {
        lifecycleRegistry.c()
        super.onCreate()
    }

    override fun onDestroy() {
        lifecycleRegistry.d()
        super.onDestroy()
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry.a()
}

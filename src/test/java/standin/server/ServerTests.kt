package standin.server

import android.os.Looper
import com.melvabex.gs.repository.RetrofitDefinition
import com.melvabex.gs.repository.SchedulerProviderDefinition
import com.melvabex.gs.repository.mvi.MviProcessor
import i.d0.b.c.rx.SchedulerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

/**
 * For tests: runs the main looper until [done], at most [rounds] rounds 25 ms apart (10 s by default: a loaded machine answers slowly); with [tickMs]
 * each round moves the looper's clock on that far (for animations and delayed posts). True when done.
 */
fun awaitMain(rounds: Int = 400, tickMs: Long = 0, done: () -> Boolean): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    for (i in 0 until rounds) {
        if (tickMs > 0) looper.idleFor(Duration.ofMillis(tickMs)) else looper.idle()
        if (done()) return true
        Thread.sleep(25)
    }
    return false
}

/** For tests: starts Koin on the app with [modules] and one module of the server's Retrofit, the schedulers and [definitions]. */
fun startOnServer(vararg modules: Module, definitions: Module.() -> Unit): KoinApplication = startKoin {
    androidContext(RuntimeEnvironment.getApplication())
    modules(*modules, module {
        single<Retrofit> { RetrofitDefinition(this, it) }
        single<SchedulerProvider> { SchedulerProviderDefinition(this, it) }
        definitions()
    })
}

/** For tests: the MviProcessor the view models take, made of [connect]'s connections. */
fun processorOf(connect: (MviProcessor.ConnectionsBuilder) -> Unit): MviProcessor = object : MviProcessor() {
    override fun buildConnections(builder: ConnectionsBuilder) = connect(builder)
}

/*
 * Base activity for an MVI screen: it sets up the layout and views, then subscribes to the view
 * model's state stream, storing each state in viewState before passing it to render. User intents
 * flow back through bind, from intents() merged with intentPublisher. The view model class is read
 * by reflection from the subclass's first type argument and resolved lazily through Koin. All
 * subscriptions sit in one composite that is disposed in onDestroy.
 */
package com.melvabex.gs.repository.mvi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvabex.gs.repository.mvi.MviView
import com.melvabex.gs.repository.mvi.MviViewState
import app.common.ui.util.statusbar.StatusBarUtils
import app.log.Logger
import com.melvabex.gsbasecomponent.path.GSPathManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel

private typealias RxError = Consumer<Throwable>

abstract class MviBaseActivity<VM : MviBaseViewModel<S>, I : MviIntent, S : MviViewState> :
    AppCompatActivity(), MviView<I, S> {

    private object RenderFailureLogger : RxError {
        override fun accept(e: Throwable?) {
            Logger.error("GS_MVI_MviBaseActivity_Fail", e?.message)
        }
    }

    private object RenderErrorLogger : RxError {
        override fun accept(e: Throwable?) {
            Logger.error("GS_MVI", "render.error = $e")
        }
    }

    /**
     * 上一次的 Vm 状态
     */
    lateinit var viewState: S

    // A PublishSubject keeps no history, so intents pushed before the view model subscribes to it
    // are dropped.
    protected val intentPublisher: PublishSubject<MviIntent> = PublishSubject.create()
    /** The couple request page's name for [intentPublisher]. */
    protected val intentSubject: PublishSubject<MviIntent> get() = intentPublisher

    /**
     * 增加disposable 类型的集合类，后面关联生命周期激活
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    abstract fun layout(): Int

    abstract fun initView()

    abstract fun bindData()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        GSPathManager.instance.onResume(activity = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(window, true)
        setContentView(layout())
        initView()
        bindData()

        disposables.add(
            getViewModel().states().doOnNext {
                Logger.debug("GS_MVI", "render.state = $it")
                // Stored before render runs, so render and later code can read the latest state;
                // reading viewState before the first emission throws because it is lateinit.
                viewState = it
            }.doOnError(RenderErrorLogger).subscribe({
                // Caught here because an exception thrown from the onNext lambda would end the
                // subscription and go to the failure logger, stopping all later renders.
                try {
                    render(it)
                } catch (e: Exception) {
                    Logger.error("GS_MVI_Exception", e.message)
                }
            }, RenderFailureLogger)
        )

        // When intents() returns null, only intentPublisher is bound.
        intents()?.let {
            getViewModel().bind(Observable.merge(it, intentPublisher))
        } ?: getViewModel().bind(intentPublisher)
    }

    private val viewModelDelegate: Lazy<VM> = this.viewModel(clazz = viewModelClass())

    /**
     * 从子类泛型父类的第一个类型参数取出 ViewModel 类
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): KClass<VM> {
        // The cast holds only when the concrete class extends this one directly with type
        // arguments; a further subclass without them gets a plain Class, and construction fails.
        val superType = javaClass.genericSuperclass as ParameterizedType
        return (superType.actualTypeArguments[0] as Class<VM>).kotlin
    }

    fun getViewModel(): VM {
        return viewModelDelegate.value
    }
}

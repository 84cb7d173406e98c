/*
 * Gives plain MVI fragments the same base as the dialog version. The view model class comes from
 * the first generic argument, state emissions are logged, cached in viewState and rendered, and
 * intents() plus intentPublisher feed bind(). Here the view model is visible to subclasses, errors
 * are logged at error level, and each resume reports the fragment to GSPathManager.
 */
package com.melvabex.gs.repository.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import com.melvabex.gsbasecomponent.path.GSPathManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *
 * @Description: 这个类通用的MVI类,作为所有mvi的基类Fragment
 */
abstract class MviBaseFragment<VM : MviBaseViewModel<S>, I : MviIntent, S : MviViewState> : Fragment(), MviView<I, S> {

    protected val viewModel: VM by viewModel(clazz = viewModelClass())

    private val disposables = CompositeDisposable()

    protected val intentPublisher: PublishSubject<MviIntent> = PublishSubject.create()

    lateinit var viewState: S

    private fun viewModelClass(): KClass<VM> {
        // Requires the concrete class to extend this base directly with real type arguments,
        // otherwise the ParameterizedType cast throws.
        val type = (this::class.java.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VM>
        return type.kotlin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(layout(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        bindData()

        // 订阅的结果添加到分离管理类来统一管理取消订阅
        disposables.add(viewModel.states()
            .doOnNext { Logger.info("GS_MVI","render.state = $it");viewState = it }
            .doOnError { Logger.error("GS_MVI", "render.error = $it") }
            .subscribe({ render(it) }, { Logger.error("GS_MVI_MviBaseFragment_Fail", it.message) }))

        // Binding happens after the states subscription, so states emitted in response to the
        // bound intents reach render.
        if (intents() == null) viewModel.bind(intentPublisher)
        else viewModel.bind(Observable.merge(intents(), intentPublisher))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 解除所有订阅
        disposables.clear()
    }

    /**
     * 获取布局
     */
    abstract fun layout(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 绑定对象
     * 例如：liveData.observer(this){}
     */
    abstract fun bindData()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so it reports this fragment again after each
        // return from the background.
        GSPathManager.instance.onResume(this)
    }
}

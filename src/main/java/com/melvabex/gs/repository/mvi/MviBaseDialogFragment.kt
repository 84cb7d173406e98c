/*
 * Gives MVI dialogs a common base. The concrete subclass's first type argument picks the Koin view
 * model. Once the activity is created, layout views are set up, then the view model's states()
 * stream is logged, stored in viewState and passed to render(). Intents are then bound back into
 * the view model. The subscription lives in one CompositeDisposable that is cleared when the view
 * is destroyed.
 */
package com.melvabex.gs.repository.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.log.Logger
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
abstract class MviBaseDialogFragment<VM : MviBaseViewModel<S>, I : MviIntent, S : MviViewState> : DialogFragment(), MviView<I, S> {

    private val viewModel: VM by viewModel(clazz = viewModelClass())

    private val disposables = CompositeDisposable()

    protected val intentPublisher: PublishSubject<MviIntent> = PublishSubject.create()

    /**
     * Set before each render call; reading it before the first state arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewState: S

    private fun viewModelClass(): KClass<VM> {
        // The direct superclass must be the parameterized base, e.g. class X :
        // MviBaseDialogFragment<XVm, XIntent, XState>; a subclass of a non-generic intermediate
        // class fails this cast.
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
            .subscribe({ render(it) }, { Logger.info("GS_MVI", "render.error = $it") }))

        // intentPublisher is always bound, so subclass code can emit intents through onNext even
        // when intents() returns null.
        if (intents() == null) viewModel.bind(intentPublisher)
        else viewModel.bind(Observable.merge(intents(), intentPublisher))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 解除所有订阅
        disposables.clear()
    }

    fun showAllowingStateLoss(manager: FragmentManager) {
        // Uses the class name as the tag; commitAllowingStateLoss lets this run after state is
        // saved, at the cost of losing the transaction on restore.
        manager.beginTransaction().add(this, javaClass.name).commitAllowingStateLoss()
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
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
}

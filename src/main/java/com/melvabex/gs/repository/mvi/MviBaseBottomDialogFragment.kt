/*
 * Bottom-sheet counterpart of the MVI activity base: it inflates layout() in onCreateView. Once
 * the activity is created, it runs initView and bindData, stores each view-model state in
 * viewState and renders it, and binds intents() merged with intentPublisher. Subscriptions are
 * tied to the view's lifetime, so each recreated view subscribes afresh.
 */
package com.melvabex.gs.repository.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.melvabex.gs.repository.mvi.MviView
import com.melvabex.gs.repository.mvi.MviViewState
import app.log.Logger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class MviBaseBottomDialogFragment<VM : MviBaseViewModel<S>, I : MviIntent, S : MviViewState> :
    BottomSheetDialogFragment(), MviView<I, S> {

    private val disposables: CompositeDisposable = CompositeDisposable()

    lateinit var viewState: S

    protected val intentPublisher: PublishSubject<MviIntent> = PublishSubject.create()

    private val viewModelDelegate: Lazy<VM> = this.viewModel(clazz = viewModelClass())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layout(), container, false)
    }

    abstract fun layout(): Int

    abstract fun initView()

    abstract fun bindData()

    /**
     * clear() rather than dispose() keeps the composite usable, so onActivityCreated can add new
     * subscriptions when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, not the fragment, so subscriptions stop once the view is gone.
        disposables.clear()
    }

    /**
     * commitAllowingStateLoss does not throw if state is already saved, but the add can be lost if
     * the activity is then restored; the tag defaults to the class name.
     */
    fun showAllowingStateLoss(manager: FragmentManager) {
        manager.beginTransaction()
            .add(this, this.javaClass.name).commitAllowingStateLoss()
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        bindData()

        disposables.add(
            getViewModel().states().doOnNext {
                Logger.debug("GS_MVI", "render.state = $it")
                viewState = it
            }.subscribe({ render(it) }, { Logger.info("GS_MVI", "render.error = $it") })
        )

        intents()?.let {
            getViewModel().bind(Observable.merge(it, intentPublisher))
        } ?: getViewModel().bind(intentPublisher)
    }

    /**
     * 从子类泛型父类的第一个类型参数取出 ViewModel 类
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): KClass<VM> {
        val superType = javaClass.genericSuperclass as ParameterizedType
        return (superType.actualTypeArguments[0] as Class<VM>).kotlin
    }

    private fun getViewModel(): VM {
        return viewModelDelegate.value
    }
}

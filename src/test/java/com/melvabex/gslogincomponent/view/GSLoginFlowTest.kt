package com.melvabex.gslogincomponent.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import app.repository.usercode.mapping.PhoneLoginEmitter
import app.service.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.result.PelneFenResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gslogincomponent.R
import com.melvabex.prilezo.SGApplication
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.user.api.login.PhoneLoginCodeListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerRule

/**
 * Login as a new user would: the phone screen (by its route) asks the server for a code, the code
 * screen signs in with it through the sign-in SDK, and the new user (no gender yet) is the one
 * signed in. The user data sources are not in the build yet, so the processor here hands the
 * login requests to the sign-in SDK the way the user repository's remote would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLoginFlowTest {

    @get:Rule
    val sdk = AppServerRule()

    /** The answers of the user part: stored terms accepted, code and login by the sign-in SDK. */
    class SignInAnswers : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.AuthorityTipRequest::class.java, ObservableTransformer<FamilyRequests.AuthorityTipRequest, GuardStatusResults> {
                it.map { a -> GuardStatusResults.PreferencesStateResult.Success(1, a.authority, a.tipType, a.key) }
            })
            builder.connect(PelneFenAction.RegisterLoginByWXStateAction::class.java, ObservableTransformer<PelneFenAction.RegisterLoginByWXStateAction, PelneFenResult> {
                it.flatMap { Observable.never<PelneFenResult>() }
            })
            builder.connect(PelneFenAction.GetCode::class.java, ObservableTransformer<PelneFenAction.GetCode, PelneFenResult> {
                it.flatMap { a ->
                    Single.create<Boolean> { e ->
                        PelneFenSdk.getInstance().getPhoneLoginCode("", a.mobile, object : PhoneLoginCodeListener {
                            override fun a() = e.onSuccess(true)
                            override fun onError(error: NvwaError) = e.onError(RuntimeException(error.errorMessage))
                        })
                    }.toObservable().map<PelneFenResult> { PelneFenResult.GetCodeResult.Success(it) }
                        .onErrorReturn { PelneFenResult.GetCodeResult.Failure(it) }
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
            })
            builder.connect(PelneFenAction.LoginByPhoneAction::class.java, ObservableTransformer<PelneFenAction.LoginByPhoneAction, PelneFenResult> {
                it.flatMap { a ->
                    Single.create(PhoneLoginEmitter(a)).toObservable()
                        .map<PelneFenResult> { PelneFenResult.LoginByPhoneResult.Success(it) }
                        .onErrorReturn { PelneFenResult.LoginByPhoneResult.Failure(it) }
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        ServiceLocator.getInstance().clear()
    }

    /** Runs the main looper until [done] holds (the server answers on io threads). */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("the app did not get there")
    }

    private fun nextScreen(): Intent {
        var next: Intent? = null
        await { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun aNewUserLogsInByPhoneWithTheCodeTheServerSent() {
        loadKoinModules(module { single<MviProcessor>(override = true) { SignInAnswers() } })
        sdk.awaitKey("USER_PHONE_LOGIN")
        val phone = "13800000000"

        ARouter.getInstance().build("/login/byPhone").navigation(RuntimeEnvironment.getApplication())
        val byPhone = open(GSLoginByPhoneActivity::class.java, nextScreen())
        byPhone.findViewById<EditText>(R.id.edit_phone).setText(phone)
        shadowOf(Looper.getMainLooper()).idle()
        byPhone.findViewById<TextView>(R.id.btn_get_phone_code).performClick()

        val toCode = nextScreen()
        assertEquals(GSCheckCodeActivity::class.java.name, toCode.component!!.className)
        val code = sdk.server.store().codes[phone]
        assertNotNull("the server sent a code", code)

        val checkCode = open(GSCheckCodeActivity::class.java, toCode)
        assertEquals(phone, checkCode.findViewById<TextView>(R.id.tv_phone).text.toString())
        checkCode.findViewById<EditText>(R.id.edit_phone).setText(code)
        checkCode.findViewById<TextView>(R.id.btn_check_code).performClick()

        await { PelneFenSdk.getInstance().isLogin }
        assertEquals(sdk.server.store().phones[phone], PelneFenSdk.getInstance().uid)
        // a new user has no gender yet: the code screen sends them on to complete the profile
        assertFalse(PelneFenSdk.getInstance().userModel.hasSetGender())
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }
}

package com.melvabex.gs.certification.view

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import app.service.ServiceLocator
import com.melvabex.gs.certification.R
import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The real-name check: the screen the navigator opens sends the name and id number as typed, and
 * the checked (masked) values go on to the done screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCertificationCheckActivityTest {

    /** The server's side of the common repository: it masks what it was sent. */
    class CertificationAnswers(val sent: MutableList<FamilyRequests.GetCertificationInfo>) : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.GetCertificationInfo::class.java, ObservableTransformer<FamilyRequests.GetCertificationInfo, FamilyResults> {
                it.map { a ->
                    sent.add(a)
                    FamilyResults.CertificationIdentityResult.Success(SGCertificationUserInfo(a.name.take(1) + "*", a.identity.take(4) + "**********" + a.identity.takeLast(4)))
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun theCheckedNameAndNumberGoOnToTheDoneScreen() {
        val sent = mutableListOf<FamilyRequests.GetCertificationInfo>()
        loadKoinModules(module { single<MviProcessor>(override = true) { CertificationAnswers(sent) } })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openCertificationCheck(app)
        val check = Robolectric.buildActivity(GSCertificationCheckActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        check.findViewById<EditText>(R.id.edit_name).setText("张三")
        check.findViewById<EditText>(R.id.edit_identity).setText("110101199001011234")
        check.findViewById<TextView>(R.id.btn_get_phone_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(FamilyRequests.GetCertificationInfo("张三", "110101199001011234")), sent)
        val done = shadowOf(app).nextStartedActivity
        assertEquals(GSCertificationCompleteActivity::class.java.name, done.component!!.className)
        assertEquals("张*", done.getStringExtra("name"))
        assertEquals("1101**********1234", done.getStringExtra("identity"))
        assertTrue(check.isFinishing)
    }
}

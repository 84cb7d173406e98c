package com.melvabex.gsusercomponent.view.homepage.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.mall.result.ActionResults
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.getPelneFenModule
import i.d0.b.c.rx.MviResult
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PelneFenSettingActivityTest {

    /** Answers as the user's server data would: user 5 is a buddy and not blacklisted. */
    private class UserProcessor : MviProcessor() {
        val blacklisted = mutableListOf<Long>()

        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(PelneFenAction.ProfileAction::class.java, ObservableTransformer<PelneFenAction.ProfileAction, MviResult> { actions ->
                actions.map { ActionResults.ProfileResults.ProfileLoadedResult(PelneFen.Profile(it.userId, buddy = true, blocker = false)) }
            })
            builder.connect(PelneFenAction.BlacklistAction::class.java, ObservableTransformer<PelneFenAction.BlacklistAction, MviResult> { actions ->
                actions.map {
                    if (it.type == 1) blacklisted.add(it.userId) else blacklisted.remove(it.userId)
                    ActionResults.BlacklistResults.BlacklistChangedResult(it.type)
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theSettingsOfAnotherUserLoadTheirProfileAndToggleTheBlacklist() {
        val processor = UserProcessor()
        startKoin { modules(getPelneFenModule(), module { single<MviProcessor> { processor } }) }
        val start = Intent(RuntimeEnvironment.getApplication(), PelneFenSettingActivity::class.java)
            .putExtra(PelneFenSettingActivity.KEY_UID, 5L)
        val activity = Robolectric.buildActivity(PelneFenSettingActivity::class.java, start).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // A buddy can be deleted from here.
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tv_delete).visibility)

        val switch = activity.findViewById<ImageView>(R.id.iv_switch)
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(5L), processor.blacklisted)
        assertEquals(R.drawable.common_switch_on, shadowOf(switch.drawable).createdFromResId)

        // The next click follows the rendered state: the user leaves the blacklist again.
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Long>(), processor.blacklisted)
    }
}

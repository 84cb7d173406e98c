/*
 * Tests CommonRepository wired to two FamilyService proxies, named remote and local, that answer
 * from fixed maps and log every call. The hall pop-window lookup prefers the remote answer and
 * falls back to local. It publishes the first window only for a non-empty list, and a remote hit
 * is followed by local.setChatDisturb with the remote list. A stored location replaces the
 * visibility request, and a waiting check publishes a change value.
 */
package app.family.repository

import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.data.common.SGCheckHallPopWindowModel
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The shared service's routing rules: which source answers, and what the repository publishes.
 */
class CommonRepositoryTest {

    /**
     * Both proxies of a test write here in call order. Each entry pairs "source.method" with the
     * call's first argument, or with null when the call has no arguments.
     */
    private val calls = ArrayList<Pair<String, Any?>>()

    /** A source answering the named calls with the given values and recording every call. */
    private fun source(name: String, answers: Map<String, Any>): FamilyService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FamilyService::class.java)) { _, method, args ->
            calls.add("$name.${method.name}" to args?.getOrNull(0))
            // A method missing from answers throws UnsupportedOperationException, so any
            // unexpected call on either source fails the test instead of returning null.
            answers[method.name] ?: throw UnsupportedOperationException(method.name)
        } as FamilyService

    @Test
    fun hallPopWindowComesFromTheServerFirstAndPublishesItsFirstWindow() {
        val first = SGHallPopWindowItemModel()
        val remoteModel = SGCheckHallPopWindowModel(listOf(first, SGHallPopWindowItemModel()))
        // Local must also answer setChatDisturb, because a remote hit is followed by that call
        // carrying the remote list. Without that entry the proxy would throw.
        val repository = CommonRepository(
            source("remote", mapOf("checkHallPopWindow" to Maybe.just(remoteModel))),
            source("local", mapOf(
                "checkHallPopWindow" to Maybe.just(SGCheckHallPopWindowModel(emptyList())),
                "setChatDisturb" to Completable.complete()))
        )
        // Subscribing through test() before the lookup records what the subject emits during it.
        val published = repository.checkHallPopWindowPublishSubject.test()

        val answer = repository.checkHallPopWindow(FamilyRequests.CheckHallPopWindow).blockingGet()

        assertSame(remoteModel, answer)
        published.assertValue(first)
        assertTrue(calls.any { it.first == "local.setChatDisturb" && (it.second as FamilyRequests.SetChatDisturb).list == remoteModel.list })
    }

    @Test
    fun hallPopWindowFallsBackToTheLocalSourceAndPublishesNothingForAnEmptyList() {
        val localModel = SGCheckHallPopWindowModel(emptyList())
        // Maybe.empty from remote sends the lookup to local. The local model's empty list means no
        // window is published.
        val repository = CommonRepository(
            source("remote", mapOf("checkHallPopWindow" to Maybe.empty<SGCheckHallPopWindowModel>())),
            source("local", mapOf("checkHallPopWindow" to Maybe.just(localModel)))
        )
        val published = repository.checkHallPopWindowPublishSubject.test()

        assertSame(localModel, repository.checkHallPopWindow(FamilyRequests.CheckHallPopWindow).blockingGet())
        published.assertNoValues()
    }

    @Test
    fun aKnownLocationReplacesTheVisibilityRequest() {
        val repository = CommonRepository(
            source("remote", mapOf("isFamilyVisible" to Single.just(true))),
            source("local", emptyMap())
        )
        // With localGDLocation set, the request passed in is dropped and this stored object is
        // sent instead. calls.single() also proves that local was never called.
        val located = FamilyRequests.IsFamilyVisible(latitude = 31.2, longitude = 121.5)
        repository.localGDLocation = located

        repository.isFamilyVisible(FamilyRequests.IsFamilyVisible()).blockingGet()

        assertEquals("remote.isFamilyVisible" to located, calls.single())
    }

    @Test
    fun youthModeStartIsPublished() {
        val repository = CommonRepository(
            source("remote", mapOf("isFamilyWaiting" to Single.just(true))),
            source("local", emptyMap())
        )
        val changes = repository.aldaTecChangeSubject.test()

        // A true answer from remote is followed by a single 0 on aldaTecChangeSubject.
        repository.isFamilyWaiting(FamilyRequests.IsFamilyWaiting("1234")).blockingGet()

        changes.assertValue(0)
    }
}

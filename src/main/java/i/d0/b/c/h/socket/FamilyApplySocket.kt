/*
 * Listens on the long connection for family application count pushes, and registers itself as soon
 * as it is built. Gson parses each matching push on the io scheduler and the count is stored in
 * shared preferences. The same count is then emitted on the main thread through
 * applicationCountSubject.
 */
package i.d0.b.c.h.socket

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.msg.LongConnectManager
import com.melvabex.gs.repository.mvi.SchedulerProvider
import com.google.gson.Gson
import com.melvabex.gs.repository.source.socket.FamilyApplyCountSocketModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject

class FamilyApplySocket(manager : LongConnectManager,
                        private val preferences: SharedPreferences,
                        private val gson: Gson,
                        private val schedulerProvider: SchedulerProvider)
    : LongConnectManager.OnNewMsgListener {

    init {
        manager.addListener(this)
    }
    companion object {
        const val FAMILY_APPLY_TYPE = "socialgame.family_apply"
        const val FAMILY_COUNT_KEY = "key_family_count"
    }

    /**
     * As a BehaviorSubject, it hands the latest count to each new subscriber, and it holds no
     * value until the first push.
     */
    val applicationCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    val applicationTaskCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    val applicationIMCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()


    @SuppressLint("CheckResult")
    override fun onNewMsg(tp: String, bd: JSONObject?) {
        // Messages of any other type, or with no body, end the chain without emitting.
        Observable.just(tp)
                .filter {
                    tp == FAMILY_APPLY_TYPE
                }
                .filter {
                    bd != null
                }
                .map {


                    val model = gson.fromJson<FamilyApplyCountSocketModel>(bd.toString(), FamilyApplyCountSocketModel::class.java)
                    // commit writes synchronously, which is acceptable here because this step runs
                    // on the io scheduler.
                    preferences.edit().putInt(FAMILY_COUNT_KEY, model.apply_cnt).commit()
                    model

                }
                .ofType(FamilyApplyCountSocketModel::class.java)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    applicationCountSubject.onNext(it.apply_cnt)
                })
    }


}

package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import app.common.ui.ToastUtils
import app.voice.api.GSVoiceRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lantaren.member.adapter.MemberAdapter
import org.koin.java.KoinJavaComponent

/**
 * The room's member panel: the member count over the list of members; a tap on a member names
 * them. [show] opens it for a page of the room's members ([GSVoiceAction.RoomMemberList]), which
 * it loads from the server.
 */
class GSLantaRenMemberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var itemClickCallBack: ((GSVoice.LantaRenMember) -> Unit)? = null
    private val adapter = MemberAdapter { member -> itemClickCallBack?.invoke(member) }
    private val list = RecyclerView(context)
    private val repository: GSVoiceRepository by KoinJavaComponent.inject(GSVoiceRepository::class.java)
    private var loading: Disposable? = null

    /** The page the panel was last opened for. */
    var request: GSVoiceAction.RoomMemberList? = null
        private set

    init {
        setBackgroundColor(Color.parseColor("#CC000000"))
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { show(false) }
    }

    fun setItemClickCallBack(callback: (GSVoice.LantaRenMember) -> Unit) {
        itemClickCallBack = callback
    }

    /** The room's members: the count first, then each member. */
    fun setMembers(members: List<GSVoice.LantaRenMember>, count: Int) {
        adapter.replaceAll(listOf<GSVoice>(GSVoice.LantaRenMemberTitle(count)) + members)
    }

    fun show(isShow: Boolean, request: GSVoiceAction.RoomMemberList? = null) {
        if (request != null) {
            this.request = request
            loading?.dispose()
            loading = repository.roomMembers(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setMembers(it.user_list, it.count) }, { ToastUtils.show(it.message) })
        }
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loading?.dispose()
    }
}

/*
 * Hosts a chat screen, opened through the "/im/chat" route or start(). onCreate reads
 * ChatComeParams from the "chat_params" extra and picks a fragment by conversation type. Type 1
 * gets a single chat. Type 2 gets a family group chat when the target id equals the current user's
 * family_id, and a plain group chat otherwise. Any other type adds no fragment. A result with
 * request code 11100 is handed to the fragment as a gift. The static instance points to this
 * activity from onCreate until onDestroy.
 */
package com.melvabex.imbizcomponent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import app.common.ui.ContextUtils
import com.melvabex.base.util.statusbar.StatusBarHelper
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.imbizcomponent.fragment.FamilyGroupChatFragment
import com.melvabex.imbizcomponent.fragment.GroupChatFragment
import com.melvabex.imbizcomponent.fragment.ImChatFragment
import com.melvabex.imbizcomponent.fragment.SingleChatFragment

@Route(path = "/im/chat")
class ImChatActivity:BaseActivity() {

    lateinit var fragment:ImChatFragment
    private var chatComeParams:ChatComeParams?=null

    companion object{
        var instance:ImChatActivity?=null

        fun start(context: Context, chatParams:ChatComeParams){
            val intent = Intent(context,ImChatActivity::class.java)
            intent.putExtra("chat_params",chatParams)
            ContextUtils.startSafely(context, intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_im_chat_layout
    }

    private fun initFragment(){
        val fragment:ImChatFragment? =
            when (chatComeParams?.conversationType) {
                1 -> SingleChatFragment()
                // If the user model or profile is null, family_id becomes null, so the family
                // branch is taken only when targetId is null too.
                2 -> if (chatComeParams?.targetId == ((PelneFenSdk.getInstance()?.userModel as PelneFenInfo?)?.profile as GSProfile?)?.family_id) FamilyGroupChatFragment() else GroupChatFragment()
                else -> null
            }
        fragment?.let {
            this.fragment = it
            // All intent extras, including chat_params, become the fragment's arguments.
            it.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode!=-1)return
        when(requestCode){
            11100 -> {
                val chatParams = data?.getSerializableExtra("IM_CHAT_COME_PARAMS") as? ChatComeParams
                // This reads the lateinit fragment, which is set only when the conversation type
                // was 1 or 2.
                fragment.onSendGift(chatParams)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(window,true)
        instance = this
        // as? yields null when the extra is missing or of another type, which leads initFragment
        // to its else branch.
        chatComeParams = intent.extras?.getSerializable("chat_params") as? ChatComeParams
        initFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

}

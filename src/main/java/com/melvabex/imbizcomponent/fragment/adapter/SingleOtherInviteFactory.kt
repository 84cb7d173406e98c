/*
 * Presents the ItemOtherInvitePresenter constructor as a one-argument function object for received
 * invite messages in one-to-one chat. Kotlin reflection reads the name, owner and signature to
 * describe that constructor, and invoke builds the presenter from the given item view. One shared
 * singleton instance serves all callers.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemOtherInviteModelView
import chat.invite.presenter.ItemOtherInvitePresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * @FileName SingleOtherInviteFactory.kt
 * @Description 单聊接收邀请消息
 */
object  SingleOtherInviteFactory  : FunctionReference(1),
    Function1<ItemOtherInviteModelView, Any?> {
    /**
     * Returns the <!--name--> of the function or property
     * that this KFunction wraps.
     */
    override val name: String get() = "<init>"
    /**
     * The owner is the presenter class because the wrapped function is that class's constructor.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ItemOtherInvitePresenter::class.java)

    /**
     * This is the JVM descriptor of a constructor that takes one ItemOtherInviteModelView and
     * returns void, and it has to match the parameter type of invoke.
     */
    override fun getSignature(): String = "<init>(Lcom/melvabex/imbizcomponent/fragment/messagebiz/itemView/invite/ItemOtherInviteModelView;)V";

    /**
     * The return type is narrowed from Any? to the presenter, and each call builds a new one.
     */
    override fun invoke(view: ItemOtherInviteModelView): ItemOtherInvitePresenter {
        return ItemOtherInvitePresenter(view)
    }
}

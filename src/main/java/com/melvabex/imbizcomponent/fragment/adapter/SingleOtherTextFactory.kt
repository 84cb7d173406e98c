/*
 * Wraps the companion's newInstance as a bound one-argument function from a parent ViewGroup to a
 * received-text item view in one-to-one chat. The companion given to the constructor is stored as
 * the reference's receiver, and invoke later casts it back and calls it.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.ViewGroup
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * @FileName SingleOtherTextFactory.kt
 * @Description 单聊接收文本消息
 */
class SingleOtherTextFactory(companion: ItemOthersMsgModelView.Companion) :

    FunctionReference(1, companion),
    Function1<ViewGroup, Any?> {

    /**
     * The name matches the companion method that invoke calls, not a constructor.
     */
    override val name: String get() = "newInstance";

    /**
     * The owner is the companion's class because the wrapped function is a member of the
     * companion.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ItemOthersMsgModelView.Companion::class.java)


    /**
     * The descriptor takes a ViewGroup and returns ItemOthersMsgModelView, matching the parameter
     * and return types of invoke.
     */
    override fun getSignature(): String  ="newInstance(Landroid/view/ViewGroup;)Lcom/melvabex/imbizcomponent/fragment/messagebiz/itemView/text/ItemOthersMsgModelView;";

    /**
     * The cast holds because the only constructor stores an ItemOthersMsgModelView.Companion as
     * the receiver, and the parent is passed straight to newInstance.
     */
    override fun invoke(parent: ViewGroup): ItemOthersMsgModelView  {
      return   (receiver as ItemOthersMsgModelView.Companion).newInstance(parent);
    }
}

/*
 * Presents the ItemOtherGiftPresenter constructor as a one-argument function object for received
 * gift messages in one-to-one chat. The singleton can be passed wherever a Function1 from the item
 * view is expected. Name, owner and signature describe that constructor through Kotlin reflection,
 * and invoke performs the construction.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView
import app.gift.presenter.ItemOtherGiftPresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * @FileName SingleOtherGiftFactory.kt
 * @Description 单聊接收礼物消息
 */
object  SingleOtherGiftFactory : FunctionReference(1),
    Function1<ItemOtherGiftModelView, Any?> {
    /**
     * Returns the <!--name--> of the function or property
     * that this KFunction wraps.
     */
    override val name: String get() = "<init>"
    /**
     * The owner is the presenter class because the wrapped function is that class's constructor.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ItemOtherGiftPresenter::class.java)

    /**
     * This is the JVM descriptor of a constructor that takes one ItemOtherGiftModelView and
     * returns void, and it has to match the parameter type of invoke.
     */
    override fun getSignature(): String = "<init>(Lcom/melvabex/imbizcomponent/fragment/messagebiz/itemView/gift/ItemOtherGiftModelView;)V";


    /**
     * The declared return type is narrowed from Any? to the presenter, and a new presenter is
     * built on every call.
     */
    override fun invoke(view: ItemOtherGiftModelView): ItemOtherGiftPresenter{
        return ItemOtherGiftPresenter(view)
    }

}

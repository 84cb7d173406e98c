/*
 * Presents the ItemOtherImgPresenter constructor as a one-argument function object for received
 * image messages. Kotlin reflection reads the name, owner and signature to describe that
 * constructor, and invoke builds the presenter from the given item view. Being an object, one
 * shared instance serves every caller.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemOtherImgModelView
import app.dalmelia.message.img.presenter.ItemOtherImgPresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * @FileName SingleOtherImgFactory.kt
 * @Description 接收图片消息
 */
object SingleOtherImgFactory : FunctionReference(1),
    Function1<ItemOtherImgModelView, Any?> {
    /**
     * Returns the <!--name--> of the function or property
     * that this KFunction wraps.
     */
    override val name: String get() = "<init>"

    /**
     * The owner is the presenter class because the wrapped function is that class's constructor.
     */
    override fun getOwner(): KDeclarationContainer  =
        Reflection.getOrCreateKotlinClass(ItemOtherImgPresenter::class.java)

    /**
     * This is the JVM descriptor of a constructor that takes one ItemOtherImgModelView and returns
     * void, and it has to match the parameter type of invoke.
     */
    override fun getSignature(): String = "<init>(Lcom/melvabex/imbizcomponent/fragment/messagebiz/itemView/img/ItemOtherImgModelView;)V";

    /**
     * The return type is narrowed from Any? to the presenter, and every call builds a new
     * presenter.
     */
    override fun invoke(view: ItemOtherImgModelView): ItemOtherImgPresenter  {
        return ItemOtherImgPresenter(view)
    }

}

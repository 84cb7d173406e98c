/*
 * Turns gift push messages into an Observable of gift info for the voice room. Each subscription
 * registers its own listener with the shared message service and unregisters it on disposal. For
 * every non-null entity it builds sender and receiver profiles, an HTML string from the message
 * labels together with the image URLs it uses, and a copy of the gift resource, then emits them as
 * one item.
 */
package app.gs.voice.message

import app.base.AppContext
import app.device.DensityUtil
import app.log.Logger
import app.model.profile.CharmLevelData
import app.model.profile.LocalProfile
import app.msg.holder.MsgServiceHolder
import app.team.message.GiftMessageListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.GiftMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *
 *  @description 礼物消息
 */
object GiftInfoSource : ObservableOnSubscribe<GSVoice.GiftInfo> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.GiftInfo>) {
        val listener = object : GiftMessageListener() {
            override fun onNewData(entity: GiftMessageEntity?) {
                super.onNewData(entity)
                Logger.d("处理gift")
                // A null entity emits nothing.
                entity?.let {
                    val charmInfo = entity.charm_info
                    // The sender gets a charm level built from the entity's charm info; missing
                    // fields default to empty strings and zeros, and exp is widened to Long.
                    val from = entity.from.run {
                        LocalProfile(
                            "",
                            this?.nick ?: "",
                            this?.portrait ?: "",
                            this?.uid ?: 0,
                            CharmLevelData(
                                "",
                                charmInfo?.hall_url ?: "",
                                charmInfo?.level ?: 0,
                                (charmInfo?.exp ?: 0).toLong()
                            )
                        )
                    }
                    // The receiver carries no charm level.
                    val to = entity.toUser.run {
                        LocalProfile(
                            "",
                            this?.nick ?: "",
                            this?.portrait ?: "",
                            this?.uid ?: 0,
                            null
                        )
                    }
                    val imgUrl = mutableListOf<String>()
                    val builder = StringBuilder()
                    // Labels are rendered in order into one HTML string, and images are sized to
                    // 18dp converted to pixels for the current screen density.
                    entity.c?.let { labels ->
                        val imgSize =
                            DensityUtil.dp2px(
                                AppContext.context(),
                                18F
                            )
                        labels.forEach {
                            // Type 1 is a coloured text span, and any other type is an inline
                            // image whose URL is also recorded; for example, a label with cl
                            // "#FF0000" and msg "hi" becomes <font color="#FF0000">hi</font>.
                            val content = if (it.type == 1) {
                                "<font color=\"${it.cl}\">${it.msg}</font>"
                            } else {
                                imgUrl.add(it.img)
                                "<img src=\"${it.img}\" height=\"$imgSize\" width=\"$imgSize\"/>"
                            }
                            builder.append(
                                content
                            )
                        }
                    }
                    // If the entity has no resource, the emitted model keeps its default values.
                    val giftResModel = GSGift.GiftResModel()
                    entity.resource?.run {
                        giftResModel.apply {
                            // Nullable strings become empty strings, while numeric and flag fields
                            // are copied as they are.
                            this.path = this@run.path ?: ""
                            this.id = this@run.id
                            this.name = this@run.name ?: ""
                            this.type = this@run.type
                            this.chat_url = this@run.chat_url ?: ""
                            this.gift_url_2x = this@run.gift_url_2x ?: ""
                            this.msg_url_2x = this@run.msg_url_2x ?: ""
                            this.msg_url_3x = this@run.msg_url_3x ?: ""
                            this.res_url = this@run.res_url ?: ""
                            this.res_md5 = this@run.res_md5 ?: ""
                            this.version = this@run.version ?: ""
                            this.animation_time = this@run.animation_time
                            this.compress = this@run.compress
                            this.preload = this@run.preload
                        }
                    }
                    emitter.onNext(
                        GSVoice.GiftInfo(
                            from,
                            to,
                            builder.toString(),
                            imgUrl,
                            giftResModel
                        )
                    )
                }
            }

            // Errors go only to the superclass handler and are not passed to the emitter, so the
            // stream stays open.
            override fun onError(e: NvwaError?) {
                super.onError(e)
            }
        }
        MsgServiceHolder.service.registerGiftListener(listener)
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterGiftListener(listener)
        }
    }
}

package app.gs.voice.message

import app.service.ServiceLocator
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener
import com.obronix.common.roomcomponent.api.MsgItemResEntity
import com.obronix.common.roomcomponent.api.RoomService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The room's new name, once the server passed it: the long link's "sg.live.room_rename" (body:
 * title), which the owner and the members of the room hear alike.
 */
object RoomRenameSource : ObservableOnSubscribe<GSVoiceSocket.RoomRename> {
    const val TYPE = "sg.live.room_rename"

    override fun subscribe(emitter: ObservableEmitter<GSVoiceSocket.RoomRename>) {
        val roomService = ServiceLocator.getInstance().getService(RoomService::class.java)
        val listener = object : LiveRoomMsgListener {
            override fun onHandleMessage(scene: String?, entity: MsgItemResEntity) {
                if (entity.type == TYPE) {
                    emitter.onNext(GSVoiceSocket.RoomRename(entity.body?.get("title")?.asString))
                }
            }

            override fun onHandleRoomDestroy(roomId: String?) {
            }
        }
        roomService.registerRoomConnection(listener)
        emitter.setCancellable { roomService.unRegisterRoomConnection(listener) }
    }
}

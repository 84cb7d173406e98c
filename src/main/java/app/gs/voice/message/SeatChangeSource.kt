package app.gs.voice.message

import app.service.ServiceLocator
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener
import com.obronix.common.roomcomponent.api.MsgItemResEntity
import com.obronix.common.roomcomponent.api.RoomService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The seats of the room the user is in changed (someone took or left a seat, was kicked off one,
 * or a mic went off or on): the long link's "live.c.lkupd". Emits the room's id each time.
 */
object SeatChangeSource : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val roomService = ServiceLocator.getInstance().getService(RoomService::class.java)
        val listener = object : LiveRoomMsgListener {
            override fun onHandleMessage(scene: String?, entity: MsgItemResEntity) {
                if (entity.type == "live.c.lkupd") {
                    emitter.onNext(roomService.roomId ?: return)
                }
            }

            override fun onHandleRoomDestroy(roomId: String?) {
            }
        }
        roomService.registerRoomConnection(listener)
        emitter.setCancellable { roomService.unRegisterRoomConnection(listener) }
    }
}

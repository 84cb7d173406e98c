/*
 * Marked with LongLinkTarget for the "sg.game.invitation.status.change" type with an
 * ImGameInviteEntity bean. Both callbacks have empty bodies, so incoming data and errors are
 * accepted and discarded.
 */
package im.longlink.message

import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.imbizcomponent.entity.ImGameInviteEntity
import im.longlink.annotation.LongLinkTarget

@LongLinkTarget(bean = ImGameInviteEntity::class, tp = "sg.game.invitation.status.change")
class InviteStatusListener : BaseDataListener<ImGameInviteEntity>{

    override fun onNewData(entity: ImGameInviteEntity?) {}

    override fun onError(e: NvwaError?) {}

}

/*
 * Turns a list of command results into one resource model, taking the data of the last SUCCEEDED
 * entry and failing when there is none.
 */
package app.gift.repository.local

import com.galtavel.commandmanager.CommandInfo
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.source.api.GSResModel
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import io.reactivex.functions.Function

object ModelExtractor : Function<List<CommandInfo>, GSResModel> {
    override fun apply(resource: List<CommandInfo>): GSResModel {
        var resModel: GSResModel? = null
        // For [SUCCEEDED a, FAILED, SUCCEEDED b] the result is b; a later succeeded entry with
        // null data clears it.
        for (info in resource) {
            if (info.state == CommandInfo.State.SUCCEEDED) {
                resModel = info.data as GSResModel?
            }
        }
        // Also reached for an empty list.
        if (resModel == null) {
            throw GSRuntimeException("无数据", NvwaError(-1, "无资源数据"))
        }
        return resModel
    }
}

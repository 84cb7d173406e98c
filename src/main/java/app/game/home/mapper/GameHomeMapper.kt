/*
 * Builds the game home page model from a wrapped home-page response. The mode that the
 * constructor's action reports picks which per-mode entries fill the four status slots. Each field
 * falls back to a default when the data or any nested part is null, so a response without data
 * still yields a full page with zero counts and statuses.
 */
package app.game.home.mapper

import app.game.model.GameHomePage
import app.game.model.GameRecord2
import app.game.model.GameStatus
import app.gift.action.GameAction
import com.melvabex.gs.repository.source.api.RepGameHomePage
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

/**
 * The action's mode() is called inside each apply, so the branch follows whatever it returns when
 * a response is mapped.
 */
internal class GameHomeMapper(private val action: GameAction.GameHomePageAction) :
    Function<GSBaseResponse<RepGameHomePage>, GameHomePage> {

    override fun apply(it: GSBaseResponse<RepGameHomePage>): GameHomePage {
        // Visibility defaults to 1 when absent, while the win and total counts default to 0 and
        // the percent text to empty.
        return GameHomePage(
            gameRecord = GameRecord2(
                winNum = it.data?.game_record?.win_num ?: 0,
                totalNum = it.data?.game_record?.total_num ?: 0,
                winPercentText = it.data?.game_record?.win_percent_text ?: "",
                visibility = it.data?.game_record?.visibility ?: 1
            ),
            // The requested mode decides which mode slots fill the status
            gameStatus = when (action.mode()) {

                // Mode 1 fills the four slots from wolf_6, wolf_7, wolf_9 and wolf_12, in that
                // order.
                1 -> {
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.wolf_6?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.wolf_7?.status ?: 0,
                        thirdStatus = it.data?.mode_infos?.wolf_9?.status ?: 0,
                        fourthStatus = it.data?.mode_infos?.wolf_12?.status ?: 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
                // Mode 2 reads three other entries and leaves the fourth slot at 0.
                2 -> {
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.other_1?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.other_2?.status ?: 0,
                        thirdStatus = it.data?.mode_infos?.other_3?.status ?: 0,
                        fourthStatus = 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
                // Mode 3 reads only other_1 and other_2, so slots three and four are 0 whatever
                // the response holds.
                3 -> {
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.other_1?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.other_2?.status ?: 0,
                        thirdStatus = 0,
                        fourthStatus = 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
                // Produces the same status as mode 3.
                4 -> {
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.other_1?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.other_2?.status ?: 0,
                        thirdStatus = 0,
                        fourthStatus = 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
                // Like mode 3, but it also takes other_2's tips as the right view tip, or empty if
                // missing.
                5 -> {
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.other_1?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.other_2?.status ?: 0,
                        thirdStatus = 0,
                        fourthStatus = 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: "",
                        rightViewTip = it.data?.mode_infos?.other_2?.tips ?: ""
                    )
                }
                // Mode 1001 ignores mode_infos and sets the first two slots to 1; only ban status
                // and shop schema come from the response.
                1001 -> {
                    GameStatus(
                        firstStatus = 1,
                        secondStatus = 1,
                        thirdStatus = 0,
                        fourthStatus = 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
                else -> {
                    // Any unlisted mode, such as 0 or 6, gets the same wolf mapping as mode 1.
                    GameStatus(
                        firstStatus = it.data?.mode_infos?.wolf_6?.status ?: 0,
                        secondStatus = it.data?.mode_infos?.wolf_7?.status ?: 0,
                        thirdStatus = it.data?.mode_infos?.wolf_9?.status ?: 0,
                        fourthStatus = it.data?.mode_infos?.wolf_12?.status ?: 0,
                        banStatus = it.data?.ban_status ?: 0,
                        shopSchema = it.data?.shop_schema ?: ""
                    )
                }
            }
        )
    }
}

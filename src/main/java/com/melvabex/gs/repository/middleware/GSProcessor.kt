/*
 * Builds the action-to-result routing for the shared processor: seven feature processors add their
 * connections to the same builder first, then the shared service's FamilyRequests are registered
 * one by one. Each of those goes through the private request helper, which runs one
 * CommonRepository call on the io scheduler and maps its answer to a result class. The helper also
 * turns an error into a Failure or Error result so the stream goes on, and usually emits an
 * InFlight or Loading result first. A few connections emit nothing at all, and one forwards a
 * long-lived repository subject instead of a single call.
 */
package com.melvabex.gs.repository.middleware

import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * The app's one MviProcessor: every screen's view model sends its actions here. Each feature
 * processor connects its own actions; the requests of the shared service (FamilyRequests) are
 * answered here from the CommonRepository.
 */
class GSProcessor(
    private val commonRepository: CommonRepository,
    private val schedulerProvider: SchedulerProvider,
    private val gameProcessor: TormeRelProcessor,
    private val familyProcessor: GSFamilyProcessor,
    private val userProcessor: PelneFenProcessor,
    private val webProcessor: GSWebProcessor,
    private val mallProcessor: GSMallProcessor,
    private val videoProcessor: GSVoiceProcessor,
    private val giftProcessor: GSGiftProcessor
) : MviProcessor() {

    /**
     * Feature registrations come before the shared FamilyRequests; the gift processor is reached
     * through its buildConnections, the other six through connections.
     */
    override fun buildConnections(builder: ConnectionsBuilder) {
        gameProcessor.connections(builder)
        familyProcessor.connections(builder)
        userProcessor.connections(builder)
        webProcessor.connections(builder)
        mallProcessor.connections(builder)
        // The voice processor's connections also build a GSVoiceRoomProcessor over the same
        // repository and register the voice room's actions on this builder.
        videoProcessor.connections(builder)
        giftProcessor.buildConnections(builder)

        // ofType after the mapper passes on only values that are a HallPopWindowResult; any other
        // value the mapper yields is dropped without a result of its own.
        builder.connect(FamilyRequests.CheckHallPopWindow::class.java, request { action ->
            commonRepository.checkHallPopWindow(action).toObservable()
                .map(CheckHallPopWindowMapper)
                .ofType(GuardStatusResults.HallPopWindowResult::class.java)
                .onErrorReturn { GuardStatusResults.HallPopWindowResult.Failure(it) }
                .startWith(GuardStatusResults.HallPopWindowResult.InFlight)
        })
        // The mapper is built per action, so each order answer is mapped together with the request
        // that produced it; because request uses flatMap, two orders can be pending at once and
        // each keeps its own mapper.
        builder.connect(FamilyRequests.GetWechatOrder::class.java, request { action ->
            commonRepository.getWechatOrder(action).toObservable()
                .map(GoldReChargeMapper(action))
                .ofType(GuardStatusResults.GoldReChargeResult::class.java)
                .onErrorReturn { GuardStatusResults.GoldReChargeResult.Failure(it) }
                .startWith(GuardStatusResults.GoldReChargeResult.InFlight)
        })
        // An AuthorityTipRequest is answered by sendFamilyGift and mapped with
        // PreferencesStateMapper, which gets the action as well; InFlight comes first, and an
        // error becomes Failure.
        builder.connect(FamilyRequests.AuthorityTipRequest::class.java, request { action ->
            commonRepository.sendFamilyGift(action).toObservable()
                .map(PreferencesStateMapper(action))
                .ofType(GuardStatusResults.PreferencesStateResult::class.java)
                .onErrorReturn { GuardStatusResults.PreferencesStateResult.Failure(it) }
                .startWith(GuardStatusResults.PreferencesStateResult.InFlight)
        })
        // Unlike the connections around it, this one emits no InFlight: the screen receives only
        // the mapped SetGuideStatusResult or a Failure.
        builder.connect(FamilyRequests.GuideSwitchAction::class.java, request { action ->
            commonRepository.isFamilyNotice(action).toObservable()
                .map(SetGuideStatusMapper(action))
                .ofType(GuardStatusResults.SetGuideStatusResult::class.java)
                .onErrorReturn { GuardStatusResults.SetGuideStatusResult.Failure(it) }
        })
        // This one has no InFlight either; GuideStatusMapper sees the action, and ofType drops any
        // mapper value that is not a GuideResults.
        builder.connect(FamilyRequests.GuideFollowAction::class.java, request { action ->
            commonRepository.isFamilyActive(action).toObservable()
                .map(GuideStatusMapper(action))
                .ofType(GuardStatusResults.GuideResults::class.java)
                .onErrorReturn { GuardStatusResults.GuideResults.Failure(it) }
        })
        // IsFamilyJoinable is answered through isFamilyJoinable and ShareToUserMapper, so its
        // results arrive as ShareToUserResult, with InFlight first.
        builder.connect(FamilyRequests.IsFamilyJoinable::class.java, request { action ->
            commonRepository.isFamilyJoinable(action).toObservable()
                .map(ShareToUserMapper(action))
                .ofType(GuardStatusResults.ShareToUserResult::class.java)
                .onErrorReturn { GuardStatusResults.ShareToUserResult.Failure(it) }
                .startWith(GuardStatusResults.ShareToUserResult.InFlight)
        })
        // GetGameList goes to getGameList and comes back as a ShareUserListResult through
        // ShareUserListMapper.
        builder.connect(FamilyRequests.GetGameList::class.java, request { action ->
            commonRepository.getGameList(action).toObservable()
                .map(ShareUserListMapper(action))
                .ofType(GuardStatusResults.ShareUserListResult::class.java)
                .onErrorReturn { GuardStatusResults.ShareUserListResult.Failure(it) }
                .startWith(GuardStatusResults.ShareUserListResult.InFlight)
        })
        // the voice room's share dialog: a share to a friend (the row's position comes back), a share out of the app
        builder.connect(FamilyRequests.ShareToUser::class.java, request { action ->
            commonRepository.shareToUser(action).toObservable()
                .map<GuardStatusResults.ShareToUser> { GuardStatusResults.ShareToUser.Success(action.targetId, action.position) }
                .onErrorReturn { GuardStatusResults.ShareToUser.Failure(it) }
                .startWith(GuardStatusResults.ShareToUser.Loading)
        })
        // map<Share> widens the element type to the sealed parent, which lets Share.Failure and
        // Share.Loading join the same stream; the repository's answer is passed into Success
        // unchanged.
        builder.connect(FamilyRequests.GetShareInfo::class.java, request { action ->
            commonRepository.getShareInfo(action).toObservable()
                .map<GuardStatusResults.Share> { GuardStatusResults.Share.Success(it) }
                .onErrorReturn { GuardStatusResults.Share.Failure(it) }
                .startWith(GuardStatusResults.Share.Loading)
        })
        // GetFamilyCount is mapped by GroupCheckMapper into a GroupCheckResult; as in the other
        // mapper-based connections, ofType filters out any other mapper value.
        builder.connect(FamilyRequests.GetFamilyCount::class.java, request { action ->
            commonRepository.getFamilyCount(action).toObservable()
                .map(GroupCheckMapper(action))
                .ofType(GuardStatusResults.GroupCheckResult::class.java)
                .onErrorReturn { GuardStatusResults.GroupCheckResult.Failure(it) }
                .startWith(GuardStatusResults.GroupCheckResult.InFlight)
        })
        // the real-name switch: whether a user must bind a phone before sending gifts (the guard page)
        builder.connect(FamilyRequests.CLEAR::class.java, request { action ->
            commonRepository.getFamilyRank(action).toObservable()
                .map<GuardStatusResults.RealNameResult> { GuardStatusResults.RealNameResult.Success(it) }
                .onErrorReturn { GuardStatusResults.RealNameResult.Error(it) }
                .startWith(GuardStatusResults.RealNameResult.Loading)
        })
        // Only the tab field of the repository's answer reaches TabModelResult.Success.
        builder.connect(FamilyRequests.GetTabModel::class.java, request { action ->
            commonRepository.getTabModel(action).toObservable()
                .map<GuardStatusResults.TabModelResult> { GuardStatusResults.TabModelResult.Success(it.tab) }
                .onErrorReturn { GuardStatusResults.TabModelResult.Failure(it) }
                .startWith(GuardStatusResults.TabModelResult.InFlight)
        })
        // The family score answer goes into FamilyScoreResult.Success as it is.
        builder.connect(FamilyRequests.GetFamilyScore::class.java, request { action ->
            commonRepository.getFamilyScore(action).toObservable()
                .map<GuardStatusResults.FamilyScoreResult> { GuardStatusResults.FamilyScoreResult.Success(it) }
                .onErrorReturn { GuardStatusResults.FamilyScoreResult.Failure(it) }
                .startWith(GuardStatusResults.FamilyScoreResult.InFlight)
        })
        // countFamilyMembers already gives an Observable, so there is no toObservable; each value
        // it emits becomes its own Success, and there is no InFlight.
        builder.connect(FamilyRequests.CountFamilyMembers::class.java, request { action ->
            commonRepository.countFamilyMembers(action)
                .map<GuardStatusResults.FamilyCountResult> { GuardStatusResults.FamilyCountResult.Success(it) }
                .onErrorReturn { GuardStatusResults.FamilyCountResult.Failure(it) }
        })
        // GetGameState is answered as a CheckServerResult: InFlight, then Success with the state,
        // or Failure.
        builder.connect(FamilyRequests.GetGameState::class.java, request { action ->
            commonRepository.getGameState(action).toObservable()
                .map<GuardStatusResults.CheckServerResult> { GuardStatusResults.CheckServerResult.Success(it) }
                .onErrorReturn { GuardStatusResults.CheckServerResult.Failure(it) }
                .startWith(GuardStatusResults.CheckServerResult.InFlight)
        })
        // ChannelEvent reaches getChannel; the channel answer is wrapped in ChannelResult.Success.
        builder.connect(FamilyRequests.ChannelEvent::class.java, request { action ->
            commonRepository.getChannel(action).toObservable()
                .map<GuardStatusResults.ChannelResult> { GuardStatusResults.ChannelResult.Success(it) }
                .onErrorReturn { GuardStatusResults.ChannelResult.Failure(it) }
                .startWith(GuardStatusResults.ChannelResult.InFlight)
        })
        // The income answer is converted with toLong before it becomes SplashDelayResult.Success,
        // so the result carries a Long.
        builder.connect(FamilyRequests.GetFamilyIncome::class.java, request { action ->
            commonRepository.getFamilyIncome(action).toObservable()
                .map<GuardStatusResults.SplashDelayResult> { GuardStatusResults.SplashDelayResult.Success(it.toLong()) }
                .onErrorReturn { GuardStatusResults.SplashDelayResult.Failure(it) }
                .startWith(GuardStatusResults.SplashDelayResult.InFlight)
        })
        // CheckSessionJump is answered by checkSessionJump as a CheckSessionResult, with InFlight
        // first.
        builder.connect(FamilyRequests.CheckSessionJump::class.java, request { action ->
            commonRepository.checkSessionJump(action).toObservable()
                .map<GuardStatusResults.CheckSessionResult> { GuardStatusResults.CheckSessionResult.Success(it) }
                .onErrorReturn { GuardStatusResults.CheckSessionResult.Failure(it) }
                .startWith(GuardStatusResults.CheckSessionResult.InFlight)
        })
        // youth mode on and off with its password
        builder.connect(FamilyRequests.IsFamilyWaiting::class.java, request { action ->
            commonRepository.isFamilyWaiting(action).toObservable()
                .map<GuardStatusResults.Verify> { GuardStatusResults.Verify.Success(it) }
                .onErrorReturn { GuardStatusResults.Verify.Error(it) }
                .startWith(GuardStatusResults.Verify.Loading)
        })
        // UpdateFamilyInfo answers come back as Close results: Loading, then Success with the
        // answer, or Error.
        builder.connect(FamilyRequests.UpdateFamilyInfo::class.java, request { action ->
            commonRepository.updateFamilyInfo(action).toObservable()
                .map<GuardStatusResults.Close> { GuardStatusResults.Close.Success(it) }
                .onErrorReturn { GuardStatusResults.Close.Error(it) }
                .startWith(GuardStatusResults.Close.Loading)
        })
        // the youth-mode page: the mode's state (1 on), then each switch on (0) or off (1)
        builder.connect(FamilyRequests.GetFamilyInfo::class.java, request { _ ->
            commonRepository.getFamilyPoints(FamilyRequests.GetFamilyPoints).toObservable()
                .map<GuardStatusResults.Status> { GuardStatusResults.Status.Success(it == 1) }
                .onErrorReturn { GuardStatusResults.Status.Failure(it) }
        })
        // Forwards the repository's aldaTecChangeSubject rather than a single call: each value it
        // emits becomes a Toggle.Success for as long as the subscription lasts, with no InFlight
        // and no error mapping.
        builder.connect(FamilyRequests.GetFamilyPoints::class.java, request { _ ->
            commonRepository.aldaTecChangeSubject.map<GuardStatusResults.Toggle> { GuardStatusResults.Toggle.Success(it) }
        })
        // the real-name check and the user's real-name state
        builder.connect(FamilyRequests.GetCertificationInfo::class.java, request { action ->
            commonRepository.getCertificationInfo(action).toObservable()
                .map<FamilyResults.CertificationIdentityResult> { FamilyResults.CertificationIdentityResult.Success(it) }
                .onErrorReturn { FamilyResults.CertificationIdentityResult.Failure(it) }
                .startWith(FamilyResults.CertificationIdentityResult.Loading)
        })
        // GetCertificationStatus is answered with CertificationInfoResult, and
        // GetCertificationInfo above with CertificationIdentityResult; both emit Loading first.
        builder.connect(FamilyRequests.GetCertificationStatus::class.java, request { action ->
            commonRepository.getCertificationStatus(action).toObservable()
                .map<FamilyResults.CertificationInfoResult> { FamilyResults.CertificationInfoResult.Success(it) }
                .onErrorReturn { FamilyResults.CertificationInfoResult.Failure(it) }
                .startWith(FamilyResults.CertificationInfoResult.Loading)
        })
        // the main screen: its long-link listeners (1 on, 0 off), the online heartbeat, and the hall's
        // pop window (guide, sign page) it shows on start
        builder.connect(FamilyRequests.CancelFamilyApply::class.java, request { action ->
            commonRepository.cancelFamilyApply(action).onErrorComplete().toObservable<MviResult>()
        })
        // ignoreElement drops the answer and onErrorComplete swallows a failure, so this
        // connection never emits a result; toObservable<MviResult> only gives the empty stream the
        // type that request expects.
        builder.connect(FamilyRequests.IsFamilyVisible::class.java, request { action ->
            commonRepository.isFamilyVisible(action).ignoreElement().onErrorComplete().toObservable<MviResult>()
        })
        // Uses the same checkHallPopWindow call as the CheckHallPopWindow connection, passing that
        // request object itself, but keeps only the first list entry. A list of three pop windows
        // gives Success with the first one, and a null or empty list gives Success(null); there is
        // no InFlight.
        builder.connect(FamilyRequests.CheckFamilyPlaceholder::class.java, request { _ ->
            commonRepository.checkHallPopWindow(FamilyRequests.CheckHallPopWindow).toObservable()
                .map<GuardStatusResults.PopWindowResult> { GuardStatusResults.PopWindowResult.Success(it.list?.firstOrNull()) }
                .onErrorReturn { GuardStatusResults.PopWindowResult.Failure(it) }
        })
        // the price of a new family (the create dialog)
        builder.connect(FamilyRequests.GetFamilyConfig::class.java, request { action ->
            commonRepository.getFamilyConfig(action).toObservable()
                .map<FamilyResults.FamilyConfigResult> { FamilyResults.FamilyConfigResult.Success(it) }
                .onErrorReturn { FamilyResults.FamilyConfigResult.Failure(it) }
                .startWith(FamilyResults.FamilyConfigResult.Loading)
        })
        // whether elders may be named (the family's members tab)
        builder.connect(FamilyRequests.GetSetLevelConfig::class.java, request { action ->
            commonRepository.getSetLevelConfig(action).toObservable()
                .map<GuardStatusResults.ZLLevelResult> { GuardStatusResults.ZLLevelResult.Success(GuardStatusResults.ZLLevelResult.Config(it.elder)) }
                .onErrorReturn { GuardStatusResults.ZLLevelResult.Error(it) }
                .startWith(GuardStatusResults.ZLLevelResult.Loading)
        })
        // the donation amounts (the family's donate dialog)
        builder.connect(FamilyRequests.GetDonateConfig::class.java, request { action ->
            commonRepository.getDonateConfig(action).toObservable()
                .map<FamilyResults.DonateConfigResult> { FamilyResults.DonateConfigResult.Success(it) }
                .onErrorReturn { FamilyResults.DonateConfigResult.Failure(it) }
                .startWith(FamilyResults.DonateConfigResult.Loading)
        })
    }

    /**
     * Each action's call runs to its end (flatMap, as the other processors do: the login
     * screen asks for two stored flags at once, and both answers are needed). The call runs on the
     * io scheduler and its results arrive on the main thread.
     */
    private fun <A : FamilyRequests, R : MviResult> request(call: (A) -> Observable<R>): ObservableTransformer<A, R> {
        // subscribeOn and observeOn wrap the whole stream that call returns, startWith included,
        // so the call subscribes on io and the InFlight or Loading result is delivered on the main
        // thread like the answer. A Failure from onErrorReturn ends only that action's inner
        // stream, so later actions of the same type still reach the repository.
        return ObservableTransformer { actions ->
            actions.flatMap { action ->
                call(action)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
            }
        }
    }
}

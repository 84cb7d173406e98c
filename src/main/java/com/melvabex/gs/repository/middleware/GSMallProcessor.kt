/*
 * Turns streams of mall actions into streams of results by pairing each action type with one
 * repository fetch. Each transformer maps every incoming action to an inner stream that emits
 * InFlight, then Success wrapping the fetched value or Failure wrapping the error. The fetch runs
 * on the io scheduler and the outcome is delivered on mainThread. connections hands every action
 * class and its transformer to the supplied builder, so it must be called before any of these
 * private transformers is used. The only state is the repository and scheduler provider given at
 * construction.
 */
package com.melvabex.gs.repository.middleware

import app.mall.repository.MallRepository
import app.gift.action.GSMallAction
import app.mall.result.GSMallResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.ObservableTransformer

/**
 * Holds no mutable state; repository and schedulerProvider are shared by all seven transformers.
 */
class GSMallProcessor(private val repository: MallRepository,
                      private val schedulerProvider: SchedulerProvider) {


    /**
     * flatMap starts one fetchCategory per action without cancelling earlier ones, so two quick
     * GetShoppingMallActions give InFlight, InFlight, then the two outcomes in the order they
     * complete. onErrorReturn turns a failed fetch into Failure, so the outer action stream keeps
     * running. startWith sits after observeOn, so InFlight is emitted at subscription on the
     * thread delivering the action, before the io work begins.
     */
    private val getShoppingMallAction: ObservableTransformer<GSMallAction.GetShoppingMallAction, GSMallResult.GetShoppingMallResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchCategory(action)
                    .toObservable()
                    .map<GSMallResult.GetShoppingMallResult> { GSMallResult.GetShoppingMallResult.Success(it) }
                    .cast(GSMallResult.GetShoppingMallResult::class.java)
                    .onErrorReturn { GSMallResult.GetShoppingMallResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.GetShoppingMallResult.InFlight)
        }
    }

    /**
     * Same pipeline, feeding each GetUserBagAction to fetchGoodsList; a failure yields
     * GetUserBagResult.Failure rather than ending the stream.
     */
    private val getUserBagAction: ObservableTransformer<GSMallAction.GetUserBagAction, GSMallResult.GetUserBagResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchGoodsList(action)
                    .toObservable()
                    .map<GSMallResult.GetUserBagResult> { GSMallResult.GetUserBagResult.Success(it) }
                    .cast(GSMallResult.GetUserBagResult::class.java)
                    .onErrorReturn { GSMallResult.GetUserBagResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.GetUserBagResult.InFlight)
        }
    }

    /**
     * Same shape as getShoppingMallAction, backed by fetchHome.
     */
    private val buyGoodsAction: ObservableTransformer<GSMallAction.BuyGoodsAction, GSMallResult.BuyGoodsResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchHome(action)
                    .toObservable()
                    .map<GSMallResult.BuyGoodsResult> { GSMallResult.BuyGoodsResult.Success(it) }
                    .cast(GSMallResult.BuyGoodsResult::class.java)
                    .onErrorReturn { GSMallResult.BuyGoodsResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.BuyGoodsResult.InFlight)
        }
    }

    /**
     * Feeds each SendRingAction to fetchRecommendList and wraps the fetched value in
     * SendRingResult.Success.
     */
    private val sendRingAction: ObservableTransformer<GSMallAction.SendRingAction, GSMallResult.SendRingResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchRecommendList(action)
                    .toObservable()
                    .map<GSMallResult.SendRingResult> { GSMallResult.SendRingResult.Success(it) }
                    .cast(GSMallResult.SendRingResult::class.java)
                    .onErrorReturn { GSMallResult.SendRingResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.SendRingResult.InFlight)
        }
    }

    /**
     * Takes GoodEquipAndRemoveAction and answers with DressAndRemoveResult, backed by
     * fetchSection. Because the action and result names differ, connections must pair this
     * transformer with GoodEquipAndRemoveAction.
     */
    private val dressAndRemoveAction: ObservableTransformer<GSMallAction.GoodEquipAndRemoveAction, GSMallResult.DressAndRemoveResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchSection(action)
                    .toObservable()
                    .map<GSMallResult.DressAndRemoveResult> { GSMallResult.DressAndRemoveResult.Success(it) }
                    .cast(GSMallResult.DressAndRemoveResult::class.java)
                    .onErrorReturn { GSMallResult.DressAndRemoveResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.DressAndRemoveResult.InFlight)
        }
    }

    /**
     * Pairs InitRecommendAction with fetchTabGroup; each action yields InFlight first, then
     * Success or Failure once the fetch ends.
     */
    private val initRecommendAction: ObservableTransformer<GSMallAction.InitRecommendAction, GSMallResult.InitRecommendResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchTabGroup(action)
                    .toObservable()
                    .map<GSMallResult.InitRecommendResult> { GSMallResult.InitRecommendResult.Success(it) }
                    .cast(GSMallResult.InitRecommendResult::class.java)
                    .onErrorReturn { GSMallResult.InitRecommendResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.InitRecommendResult.InFlight)
        }
    }
    
    /**
     * Backed by fetchWishWell; the field name getWishWelllAction is referenced with this spelling
     * in connections.
     */
    private val getWishWelllAction: ObservableTransformer<GSMallAction.GetWishWellAction, GSMallResult.GetWishWellResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            repository.fetchWishWell(action)
                    .toObservable()
                    .map<GSMallResult.GetWishWellResult> { GSMallResult.GetWishWellResult.Success(it) }
                    .cast(GSMallResult.GetWishWellResult::class.java)
                    .onErrorReturn { GSMallResult.GetWishWellResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSMallResult.GetWishWellResult.InFlight)
        }
    }

    // Routes each mall action type to its transformer.
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {

        // Each connect pairs an action class with the transformer whose input type matches it.
        // Adding a new action needs a new transformer and a matching call here.
        connectionsBuilder.connect(GSMallAction.InitRecommendAction::class.java, initRecommendAction)

        // GetShoppingMallAction goes to the transformer backed by fetchCategory.
        connectionsBuilder.connect(GSMallAction.GetShoppingMallAction::class.java, getShoppingMallAction)

        // GetUserBagAction goes to the transformer backed by fetchGoodsList.
        connectionsBuilder.connect(GSMallAction.GetUserBagAction::class.java, getUserBagAction)

        // BuyGoodsAction goes to buyGoodsAction, which fetches from fetchHome.
        connectionsBuilder.connect(GSMallAction.BuyGoodsAction::class.java, buyGoodsAction)

        // SendRingAction goes to the transformer backed by fetchRecommendList.
        connectionsBuilder.connect(GSMallAction.SendRingAction::class.java, sendRingAction)

        // Pairs the differently named GoodEquipAndRemoveAction with dressAndRemoveAction.
        connectionsBuilder.connect(GSMallAction.GoodEquipAndRemoveAction::class.java, dressAndRemoveAction)

        // The seventh pairing: each of the seven transformers is registered once, and only in this
        // method.
        connectionsBuilder.connect(GSMallAction.GetWishWellAction::class.java, getWishWelllAction)
    }
}

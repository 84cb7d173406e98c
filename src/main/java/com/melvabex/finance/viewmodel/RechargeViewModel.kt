package com.melvabex.finance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.request.ApiResult
import com.melvabex.finance.api.ReChargeApiImpl
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import pay.datasource.HttpRechargeDataSource
import pay.repository.RechargeRepository

/**
 * The recharge screens' data: the recharge page ([rechargeInfo], asked for by [loadData]) and the
 * WeChat order of the price level the user picks ([payOrder], asked for by [selectLevel]).
 */
class RechargeViewModel : ViewModel() {

    private val repository = RechargeRepository(HttpRechargeDataSource(ReChargeApiImpl()))

    private val infoRequests = MutableLiveData<Unit>()
    private val levelRequests = MutableLiveData<Int>()

    val rechargeInfo: LiveData<ApiResult<RspGetRechargeInfoEntity>> =
        Transformations.switchMap(infoRequests) { repository.getRechargeInfo() }

    val payOrder: LiveData<ApiResult<WechatOrderModel>> =
        Transformations.switchMap(levelRequests) { repository.getWechatOrder(it) }

    fun loadData() {
        infoRequests.value = Unit
    }

    fun loadRechargeInfo() = loadData()

    fun selectLevel(levelId: Int) {
        levelRequests.value = levelId
    }
}

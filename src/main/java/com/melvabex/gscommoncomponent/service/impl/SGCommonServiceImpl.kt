package com.melvabex.gscommoncomponent.service.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import i.d0.d.nav.IntObserver
import i.d0.d.nav.LiveIntSource

/**
 * The common service's status: each value handed to onValue is published to the observers of
 * getLiveStatus (one instance per Koin container, bound to both interfaces in GSCommonModule).
 */
class SGCommonServiceImpl : IntObserver, LiveIntSource {

    private val status = MutableLiveData<Int>()

    override fun onValue(value: Int) {
        status.postValue(value)
    }

    override fun getLiveStatus(): LiveData<Int> = status
}

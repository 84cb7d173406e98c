/*
 * Wraps one AMapLocationClient behind a lazily created singleton, and stores successful location
 * fixes in CommonRepository.localGDLocation. init must run before stop, setPurpose, start or
 * onDestroy, because those use the lateinit client. start asks the repository whether the user is
 * a family admin, then requests coarse location permission. If permission is granted it configures
 * and restarts the client; otherwise it records a tip time. The caller's callback is notified at
 * the end of each branch, and fixes then arrive through the listener set in init.
 */
package com.melvabex.gs.repository.source.sdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.social.common.ui.permission.PermissionRequest
import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.melvabex.gs.repository.mvi.SchedulerProvider
import app.base.AppContext
import app.log.Logger
import java.util.Calendar
import org.koin.java.KoinJavaComponent
import rx.Observable
import rx.functions.Action1

/**
 * 高德地图sdk管理类
 */
class GDLocationManager {
    // looked up on each use: the one instance outlives an app start's Koin (a test's process start)
    private val repository: CommonRepository get() = KoinJavaComponent.get(CommonRepository::class.java)
    private val schedulerProvider: SchedulerProvider get() = KoinJavaComponent.get(SchedulerProvider::class.java)

    /**
     * Reading this before init has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var mLocationClient: AMapLocationClient

    companion object {
        const val INVALID_COORDINATE = -100000.0

        /**
         * SYNCHRONIZED lazy makes every caller, including concurrent first callers, get the same
         * single instance.
         */
        val instance: GDLocationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GDLocationManager()
        }
    }

    fun stop() {
        // The stored coordinate is cleared first, then updates stop.
        repository.localGDLocation = null
        mLocationClient.stopLocation()
    }

    fun init(context: Context) {
        try {
            // The API key meta-data is read only to log whether it is non-empty; it does not
            // affect client creation below.
            val app = AppContext.getPackageManager().getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val value = app.metaData.getString("com.amap.api.v2.apikey")
            Log.d("amapkey", " app key set : ${value!!.isNotEmpty()}")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The listener is attached here once, so every later start or setPurpose reports fixes
        // through it.
        mLocationClient = AMapLocationClient(context)
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                Logger.log("GDLocationManager  纬度=" + location.latitude
                            + "  经度=" + location.longitude
                            + " 错误码=" + location.errorCode)

                // Only callbacks with a zero error code are stored.
                if (location.errorCode == 0) {
                    // Coordinates are wrapped in FamilyRequests.IsFamilyVisible; callbacks with a
                    // nonzero error code keep the previously stored value.
                    repository.localGDLocation = FamilyRequests.IsFamilyVisible(latitude = location.latitude, longitude = location.longitude)
                }
            }
        })
    }

    fun setPurpose(purpose: AMapLocationClientOption.AMapLocationPurpose) {
        // The option is built from scratch with only the purpose set, so the mode, interval and
        // address settings chosen in start are not carried into it.
        val option = AMapLocationClientOption()
        //设置Purpose
        option.locationPurpose = purpose
        mLocationClient.setLocationOption(option)
        // Stopping and then starting restarts the client, so the new option is applied.
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    /**
     * @param callBack 定位请求的回调接口
     */
    fun start(activity: Activity, callBack: GSLocationCallBack?) {
        mLocationClient?:run {
            callBack?.onFinished()
            return
        }
        // The admin check runs on the io scheduler and its result is handled on the main thread;
        // only true goes on to the permission request.
        repository.isFamilyAdmin(FamilyRequests.IsFamilyAdmin)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe { it ->
                    if (it) {
                        PermissionRequest(activity)
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .trigger(Observable.just(false))
                                .subscribe(object : Action1<Boolean> {
                                    override fun call(onOff: Boolean) {
                                        if (onOff) {
                                            val option = AMapLocationClientOption()
                                            //使用LocationMode(高精度模式)，
                                            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                                            //Interval(4000)间隔4s定位
                                            option.interval = 4000
                                            //不需要逆地理编码
                                            option.isNeedAddress = false
                                            //设置Purpose
                                            option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Transport
                                            mLocationClient.setLocationOption(option)
                                            // The restart applies the high-accuracy, 4000 ms,
                                            // no-address option to the running client.
                                            mLocationClient.stopLocation()
                                            mLocationClient.startLocation()
                                        } else {
                                            // Stores the current time in milliseconds under a
                                            // fixed key with tipType 1; it is subscribed without
                                            // result or error handlers.
                                            repository.sendFamilyGift(FamilyRequests.AuthorityTipRequest(key = "key_sg_location_time_483020100",
                                                    tipType = 1, tipTime = Calendar.getInstance().timeInMillis))//记录时间
                                                    .subscribeOn(schedulerProvider.io())
                                                    .observeOn(schedulerProvider.mainThread())
                                                    .subscribe()
                                        }

                                        // This runs in both branches, right after starting updates
                                        // or sending the record, not after the first fix arrives.
                                        callBack?.onFinished()
                                    }
                                })
                    } else {
                        // Non-admins finish without a permission request and without starting the
                        // client.
                        callBack?.onFinished()
                    }
                }
    }

    fun onDestroy() {
        // Releases the client assigned in init; a later init assigns a new client.
        mLocationClient.onDestroy()
    }

    /**
     * onFinished is called at most once per start call, at the end of whichever branch runs.
     */
    interface GSLocationCallBack {
        fun onFinished()
    }
}

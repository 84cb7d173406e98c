package com.melvabex.gs.repository.source.sdk

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.base.AppContext
import app.family.repository.CommonRepository
import app.family.repository.FamilyService
import app.gift.action.FamilyRequests
import com.amap.api.location.AMapLocationClientOption
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The location job: once started, each location found is kept by the shared service as the
 * user's place, and stopping forgets it.
 */
@RunWith(RobolectricTestRunner::class)
class GDLocationManagerTest {

    /** The shared service's sources are not part of this job: any call to them fails the test. */
    private val noSource = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FamilyService::class.java)) { _, method, _ ->
        throw AssertionError("unexpected call ${method.name}")
    } as FamilyService

    private val repository = CommonRepository(noSource, noSource)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aLocationFoundBecomesTheUsersPlaceUntilStopped() {
        startKoin { modules(module { single { repository } }) }
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // the map key the app's manifest carries on a device (none here: see README)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            android.os.Bundle().apply { putString("com.amap.api.v2.apikey", "") }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
            time = System.currentTimeMillis()
        }
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location)

        val manager = GDLocationManager.instance
        manager.init(app)
        manager.setPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        ShadowLooper.idleMainLooper()

        assertEquals(FamilyRequests.IsFamilyVisible(latitude = 31.23, longitude = 121.47), repository.localGDLocation)

        manager.stop()
        assertNull(repository.localGDLocation)
        manager.onDestroy()
    }
}

/*
 * Runs the splash screen's startup chain and reports its outcome through a LiveData of
 * SplashActivityActions. initializeSession associates the user, records app-open telemetry and
 * then refreshes the token. After a successful refresh it requests a settings update and loads
 * products or program types, and getProgramType's finally handler posts NextActivity. A failed
 * refresh is logged and posts ShowForceLoginDialog instead.
 */
package es.zenvivex.laligatvott.common.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase

import usecase.GetStoredUserUseCase
import rh.ProgramTypesCache
import settings.AppSettings
import analytics.AnalyticsMapper
import params.UserActionBO
import logging.ExceptionLogger

import preferences.SharedPreferencesStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class SplashActivityViewModel(
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val associateUserToAppUseCase: AssociateUserToAppUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val getProgramTypesUseCase: GetProgramTypesUseCase,
    private val fetchProductsUseCase: FetchProductsUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: Telemetry,
    private val clientId: String
) : BaseViewModel() {

    /**
     * Set only with postValue, so any thread may write it, but LiveData delivers just the latest
     * value if several are posted before the main thread handles them.
     */
    private val _actions = MutableLiveData<SplashActivityActions>()
    val actions: LiveData<SplashActivityActions> get() = _actions

    private fun associateUser(cachedUserBO: UserBO) {
        // The error handler is empty, so a failed association does not stop the token refresh in
        // initializeSession.
        executeUseCase({ associateUserToAppUseCase.execute(cachedUserBO) }, {})
    }

    private fun getProducts() {
        executeUseCase(action = {
            fetchProductsUseCase.execute(Unit)
        }, onError = {}, finallyHandler = { getProgramType() })
    }

    /**
     * Last step of the chain: a failure leaves the cache holding an empty list, and NextActivity
     * is posted from the finally handler.
     */
    fun getProgramType() {
        executeUseCase(action = {
            getProgramTypesUseCase.execute(Unit)
        }, onError = {
            // Loading failed: continue with no program types
            ProgramTypesCache.setProgramTypes(emptyList())
        }, finallyHandler = { _actions.postValue(SplashActivityActions.NextActivity) })
    }

    /**
     * The lookup runs on Dispatchers.IO before the callback is invoked; on failure the callback
     * gets null.
     */
    fun getStoredUserCoroutine(callback: (user: UserBO?) -> Unit) {
        executeUseCase({
            callback(
                withContext(Dispatchers.IO) {
                    getStoredUserUseCase.execute(Unit)
                }
            )
        }, { callback(null) })
    }

    fun sendEmptyUserAction() {
        sendUserAction(null)
    }

    fun refreshToken() {
        executeUseCase({
            // The steps after this call run only if it returns normally, otherwise control goes to
            // the forced-login handler below.
            refreshTokenUseCase.execute(Unit)
            updateSettingsFromDSP()
            // Both branches reach getProgramType, since getProducts passes it as its finally
            // handler.
            if (AppSettings.shouldFetchProducts())
                getProducts()
            else getProgramType()
        }, {
            ExceptionLogger.log(it)
            _actions.postValue(SplashActivityActions.ShowForceLoginDialog)
        })
    }

    fun loginGuest(guestId: String) {
        telemetry.setGuestId(guestId)
    }

    private fun sendUserAction(userBO: UserBO?) {
        executeUseCase(action = {
            val userAction =
                UserActionBO(clientId, userBO, UserActions.OPEN_APP.toString(), contextData = "")
            sendUserActionUseCase.execute(userAction)
        }, onError = { ExceptionLogger.log(it) })
    }

    private fun trackAppOpen(user: UserBO) {
        // The flag is read before any tracking and cleared only after trackFirstOpen, so the
        // first-open event is sent only while the stored flag is still true.
        val isFirstAppOpen = SharedPreferencesStore.isFirstAppOpen()

        telemetry.trackScreen(
            AnalyticsHierarchyBuilder(CommonScreenNames.SPLASH).build(),
            AnalyticsMapper.userProperties(user),
            AnalyticsMapper.commonProperties()
        )

        sendUserAction(user)

        if (isFirstAppOpen) {
            telemetry.trackFirstOpen(AnalyticsMapper.userProperties(user), AnalyticsMapper.commonProperties())
            SharedPreferencesStore.setFirstAppOpen(false)
        }
    }

    fun updateSettingsFromDSP() {
        executeUseCase({
            withContext(Dispatchers.IO) {
                updateLocalSettingsFromDSPUseCase.execute(Unit)
            }
        }, {})
    }

    fun initializeSession(user: UserBO) {
        associateUser(user)
        trackAppOpen(user)
        refreshToken()
    }
}

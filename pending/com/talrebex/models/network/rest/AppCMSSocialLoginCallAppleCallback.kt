/*
 * Delivers the outcome of an Apple login request to an RxJava 1 Action1 as exactly one value per
 * callback. The value is the decoded body, or else the error body decoded by the login call's gson
 * into AppleLoginResponse, or null. Null is used when there is a transport failure, when neither
 * body is present, or when decoding throws.
 */
package com.talrebex.models.network.rest

import com.talrebex.models.data.appcms.ui.authentication.AppleLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable
import rx.functions.Action1

class AppCMSSocialLoginCallAppleCallback(
    private val action: Action1<AppleLoginResponse>,
    private val socialLoginCall: AppCMSSocialLoginCall
) :
    Callback<AppleLoginResponse> {
    /**
     * The Throwable is dropped, so the action sees the same null here as when a response carries
     * no body at all.
     */
    override fun onFailure(call: Call<AppleLoginResponse>, t: Throwable) {
        Observable.just<AppleLoginResponse>(null)
                .onErrorResumeNext { Observable.empty() }
                .subscribe(action)
    }

    override fun onResponse(
        call: Call<AppleLoginResponse>,
        response: Response<AppleLoginResponse>
    ) {
        if (response.body() != null) {
            Observable.just(response.body())
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        } else if (response.errorBody() != null) {
            try {
                Observable.just(
                        socialLoginCall.gson!!.fromJson(response.errorBody()!!.string(), AppleLoginResponse::class.java)
                ).onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            } catch (e: Exception) {
                Observable.just<AppleLoginResponse>(null)
                        .onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            }
        } else {
            Observable.just<AppleLoginResponse>(null)
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        }
    }
}

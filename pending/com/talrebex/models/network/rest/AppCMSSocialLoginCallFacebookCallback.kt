/*
 * Routes a Facebook login response to an RxJava 1 Action1. The successful body goes first. Failing
 * that, the error body is read as JSON into FacebookLoginResponse with the gson owned by the
 * AppCMSSocialLoginCall, so error replies reach the caller in the usual type. Otherwise null goes
 * out, and that includes every exception raised while the error body is read or parsed.
 */
package com.talrebex.models.network.rest

import com.talrebex.models.data.appcms.ui.authentication.FacebookLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable
import rx.functions.Action1

class AppCMSSocialLoginCallFacebookCallback(
    private val action: Action1<FacebookLoginResponse>,
    private val socialLoginCall: AppCMSSocialLoginCall
) : Callback<FacebookLoginResponse> {
    override fun onFailure(call: Call<FacebookLoginResponse>, t: Throwable) {
        Observable.just<FacebookLoginResponse>(null)
                .onErrorResumeNext { Observable.empty() }
                .subscribe(action)
    }

    override fun onResponse(
        call: Call<FacebookLoginResponse>,
        response: Response<FacebookLoginResponse>
    ) {
        // For a successful reply Retrofit leaves errorBody null, so a 2xx response with an empty
        // body skips the parse and ends in the final null branch.
        if (response.body() != null) {
            Observable.just(response.body())
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        } else if (response.errorBody() != null) {
            try {
                Observable.just(
                        socialLoginCall.gson!!.fromJson(response.errorBody()!!.string(), FacebookLoginResponse::class.java)
                ).onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            } catch (e: Exception) {
                Observable.just<FacebookLoginResponse>(null)
                        .onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            }
        } else {
            Observable.just<FacebookLoginResponse>(null)
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        }
    }
}

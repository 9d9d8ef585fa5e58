/*
 * Passes a Google login response to an RxJava 1 Action1, calling it once per callback. A present
 * body is sent as it is. An error body is converted by the login call's gson into
 * GoogleLoginResponse so that its error fields can be inspected. A request failure, a response
 * with no body, or a failed conversion sends null.
 */
package com.talrebex.models.network.rest

import com.talrebex.models.data.appcms.ui.authentication.GoogleLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable
import rx.functions.Action1

class AppCMSSocialLoginCallGoogleCallback(
    private val action: Action1<GoogleLoginResponse>,
    private val socialLoginCall: AppCMSSocialLoginCall
) :
    Callback<GoogleLoginResponse> {
    override fun onFailure(call: Call<GoogleLoginResponse>, t: Throwable) {
        Observable.just<GoogleLoginResponse>(null)
                .onErrorResumeNext { Observable.empty() }
                .subscribe(action)
    }

    override fun onResponse(
        call: Call<GoogleLoginResponse>,
        response: Response<GoogleLoginResponse>
    ) {
        if (response.body() != null) {
            Observable.just(response.body())
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        } else if (response.errorBody() != null) {
            try {
                // gson!! throws if the login call holds no Gson instance, and the catch below
                // turns that into a null delivery instead of a crash.
                Observable.just(
                        socialLoginCall.gson!!.fromJson(response.errorBody()!!.string(), GoogleLoginResponse::class.java)
                ).onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            } catch (e: Exception) {
                Observable.just<GoogleLoginResponse>(null)
                        .onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            }
        } else {
            Observable.just<GoogleLoginResponse>(null)
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        }
    }
}

/*
 * Turns the Retrofit callback for the Amazon login token call into one call of an RxJava 1
 * Action1. A non-null body is passed on as it is. Otherwise the error body is parsed into the same
 * response type, using the gson held by the given AppCMSSocialLoginCall, so server error fields
 * arrive in the normal object. A network failure, a missing body or any exception during reading
 * or parsing gives the action null.
 */
package com.talrebex.models.network.rest

import com.talrebex.models.data.appcms.api.AppCMSAmazonLoginTokenResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable
import rx.functions.Action1

class AppCMSSocialLoginCallAmazonCallback(
    private val action: Action1<AppCMSAmazonLoginTokenResponse>,
    private val socialLoginCall: AppCMSSocialLoginCall
) :
    Callback<AppCMSAmazonLoginTokenResponse> {
    override fun onFailure(call: Call<AppCMSAmazonLoginTokenResponse>, t: Throwable) {
        Observable.just<AppCMSAmazonLoginTokenResponse>(null)
                .onErrorResumeNext { Observable.empty() }
                .subscribe(action)
    }

    override fun onResponse(
        call: Call<AppCMSAmazonLoginTokenResponse>,
        response: Response<AppCMSAmazonLoginTokenResponse>
    ) {
        if (response.body() != null) {
            Observable.just(response.body())
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        } else if (response.errorBody() != null) {
            // string() reads and closes the error stream, so it can be read only once here; Gson
            // returns null for an empty error body, so the action then gets null.
            try {
                Observable.just(
                        socialLoginCall.gson!!.fromJson(response.errorBody()!!.string(), AppCMSAmazonLoginTokenResponse::class.java)
                ).onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            } catch (e: Exception) {
                Observable.just<AppCMSAmazonLoginTokenResponse>(null)
                        .onErrorResumeNext { Observable.empty() }
                        .subscribe(action)
            }
        } else {
            Observable.just<AppCMSAmazonLoginTokenResponse>(null)
                    .onErrorResumeNext { Observable.empty() }
                    .subscribe(action)
        }
    }
}

/*
 * Reads the stored user once when constructed, on an IO thread, then on the main thread copies two
 * tokens, the contact email and a subscription flag into read-only properties. Until that
 * completes, or if it fails, they stay null and false.
 */
package es.zenvivex.laligatvott.remotedatasource.utils

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers

import tokens.CTokenBuilder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.disposables.Disposable

import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource

class UserManager constructor(userLocalDataSource: UserLocalDataSource) {

    /**
     * Renames the JVM getter so it doesn't clash with getUserId below.
     */
    @get:JvmName("userIdValue")
    var userId: String? = null
        private set
    var userToken: String? = null
        private set
    var hasNoSubscription: Boolean = false
        private set
    var userEmail: String? = null
        private set

    private var subscription: Disposable =
            Maybe.fromCallable { userLocalDataSource.getUserEntitySync() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        userId = it?.getAuthorizationToken()
                        userToken = it?.getRefreshToken()
                        val token = CTokenBuilder(it?.authInfo?.cToken.orEmpty()).build()
                        // True only when isu is "0" and the purchased product list is non-empty.
                        hasNoSubscription = (token.isu == "0") && token.productsPurchased.isNotEmpty()
                        userEmail = it?.contactEmail
                    }, {
                        // Do nothing
                    })

    fun getUserId(): String? = userId
}

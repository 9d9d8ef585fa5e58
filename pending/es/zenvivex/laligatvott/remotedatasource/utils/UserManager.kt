package es.zenvivex.laligatvott.remotedatasource.utils

import gk.Schedulers

import hj.CTokenBuilder

import nj.AndroidSchedulers

import oj.Disposable

import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource

class UserManager constructor(userLocalDataSource: UserLocalDataSource) {

    var userId: String? = null
        private set
    var userToken: String? = null
        private set
    var hasNoSubscription: Boolean = false
        private set
    var userEmail: String? = null
        private set

    /**
     * Subscribed at construction. The fields keep their defaults until the user emits, change only
     * on the main thread, and errors leave them unchanged.
     */
    private var subscription: Disposable =
            userLocalDataSource.getUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        userId = it?.authorization
                        userToken = it?.refreshToken
                        val token = CTokenBuilder(userToken).build()
                        // True only when isu is "0" and at least one product was purchased.
                        hasNoSubscription = (token.isu == "0") && token.productsPurchased.isNotEmpty()
                        userEmail = it?.guestToken
                    }, {
                        // Do nothing
                    })


}

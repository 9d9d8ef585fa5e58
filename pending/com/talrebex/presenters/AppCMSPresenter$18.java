/*
 * Ties a purchase submission to a socket connection. When the socket opens, the loader is shown
 * and the purchase is submitted. Once that submission completes, a subscribe message for
 * PURCHASE_SUCCESS carrying the auth token is sent over the socket. onComplete finishes the
 * purchase, while onError still submits it and finishes from the submission callback.
 */
package com.talrebex.presenters;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.talrebex.models.billing.appcms.purchase.SocketData;
import com.talrebex.models.network.socket.AppCMSSocket;

import okhttp3.WebSocket;

class AppCMSPresenter$18 implements AppCMSSocket.SocketListener {

    public final AppCMSPresenter presenter;
    public final int code;
    public final String productId;
    public final String token;
    public final String payload;

    public AppCMSPresenter$18(AppCMSPresenter presenter, int code, String productId, String token, String payload) {
        this.presenter = presenter;
        this.code = code;
        this.productId = productId;
        this.token = token;
        this.payload = payload;
    }

    @Override
    public void onComplete() {
        AppCMSPresenter.finishPurchase(presenter);
    }

    @Override
    public void onError(@NonNull String errorMessage) {
        AppCMSPresenter.submitPurchase(presenter, code, productId, token, payload, (result) -> {
            AppCMSPresenter.finishPurchase(presenter);
        });
        // The loader is stopped right after submitPurchase returns, not in its callback, so it may
        // close before the submission result arrives.
        presenter.stopLoader();
    }

    @Override
    public void onOpen(WebSocket webSocket) {
        presenter.showLoader();
        AppCMSPresenter.submitPurchase(presenter, code, productId, token, payload, (result) -> {
            SocketData socketData = new SocketData("subscribe", "PURCHASE_SUCCESS", presenter.getAuthToken());
            webSocket.send(new Gson().toJson(socketData));
        });
    }
}

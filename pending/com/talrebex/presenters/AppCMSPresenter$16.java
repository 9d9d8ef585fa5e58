/*
 * Handles each response of the sync-code check and drives TV-provider login from it. A null
 * response stops the loader and shows a failure toast. A successful result stops the sync calls,
 * authenticates against an init URL built from configured strings and picks a provider from the
 * returned map. It then requests resource access and starts the TVE login task before calling
 * successAction. An unsuccessful result while the sync API is still flagged as running stops it
 * and calls syncCode again with the same actions and code, which repeats the check.
 */
package com.talrebex.presenters;

import android.os.Bundle;
import android.widget.Toast;

import com.talrebex.R;
import com.talrebex.models.data.verimatrix.TVProvider;
import com.talrebex.models.data.verimatrix.VerimatrixResponse;
import com.talrebex.utils.CommonUtils;

import java.util.Set;

import rx.functions.Action1;

class AppCMSPresenter$16 implements Action1<VerimatrixResponse> {

    public final AppCMSPresenter presenter;
    public final Action1 successAction;
    public final Action1 retryAction;
    public final String code;

    public AppCMSPresenter$16(AppCMSPresenter presenter, Action1 successAction, Action1 retryAction, String code) {this.presenter = presenter;
        this.successAction = successAction;
        this.retryAction = retryAction;
        this.code = code;
    }

    @Override
    public void call(VerimatrixResponse verimatrixResponse) {

        AppCMSPresenter.log(presenter, "TEST_CODE verimatrixResponse = " + verimatrixResponse);
        if(verimatrixResponse == null)
        {
            AppCMSPresenter.log(presenter, "TEST_CODE syncCode...Response is NULL");
            presenter.stopLoader();
            presenter.showToast("Failed to sync with server. Please try again.", Toast.LENGTH_LONG);
        }
        else if (verimatrixResponse.getResult()) {
            presenter.stopSyncCodeAPI();
            String verimatrix_baseUrl = presenter.getCurrentContext().getString(R.string.verimatrix__base_url);
            String verimatrix_partnerId = presenter.getCurrentContext().getString(R.string.verimatrix_partner_id);
            // The init URL is formatted from a template string, with the base URL and partner id
            // as its two arguments.
            String verimatrixURL = presenter.getCurrentContext().getString(R.string.tv_verimatrix_init, verimatrix_baseUrl, verimatrix_partnerId);

            presenter.verimatrixCall.call(verimatrixURL, (authResponse) -> {
                if (authResponse != null && authResponse.isAuthenticated()) {
                    AppCMSPresenter.log(presenter,"TEST_CODE syncCode...sucessfully..." + authResponse.isAuthenticated());
                    TVProvider tvProvider = null;
                    Set<String> keys = authResponse.getProviders().keySet();
                    // The loop keeps only the last provider the key set yields; with several
                    // providers, which one wins depends on the map's iteration order.
                    for (String key: keys) {
                        tvProvider = authResponse.getProviders().get(key);
                    }
                    // An empty providers map leaves no provider to log in with.
                    if (tvProvider == null) {
                        presenter.stopLoader();
                        return;
                    }

                    tvProvider.setUserId(authResponse.getUserId());
                    presenter.getAppPreference().setTvProviderLogo(tvProvider.getImages().getImageUrl());
                    // A separate final reference is needed because tvProvider is reassigned in the
                    // loop and so cannot be captured by the nested lambda.
                    TVProvider selectedProvider = tvProvider;
                    presenter
                            .verimatrixCall
                            .call(
                                    CommonUtils.getVerimatrixResourceAccessUrl(presenter,
                                    AppCMSPresenter.accessCurrentContext(presenter)),
                                    (response -> {
                                        if (presenter.getmFireBaseAnalytics() != null) {
                                            presenter.getmFireBaseAnalytics().logEvent(
                                                    presenter.getCurrentContext().getString(R.string.firebase_event_name_tve_login_succes),
                                                    new Bundle()
                                            );
                                        }
                                        // Resource ids are set only when the access list is
                                        // non-null and non-empty; otherwise the provider goes to
                                        // login without them.
                                        if (response != null && response.getResourceAccess() != null) {
                                            if (response.getResourceAccess().size() > 0) {
                                                selectedProvider.setResourceIds(response.convertResourceId(response.getResourceAccess()));
                                            }
                                        }
                                        presenter.startLoginTVEAsyncTask(selectedProvider.getUserId(), selectedProvider);
                                        // successAction receives the authentication response, not
                                        // the resource-access response, and runs after
                                        // startLoginTVEAsyncTask is called.
                                        successAction.call(authResponse);
                                    }), "serial",
                                    CommonUtils.getShortCodeHMACSignature());
                } else {
                    // A null or unauthenticated response only stops the loader and shows no
                    // message.
                    presenter.stopLoader();
                }
            }, "serial", CommonUtils.getShortCodeHMACSignature());
        } else if(presenter.isSyncCodeAPIRunning()) {
            // A failed result is retried only while isSyncCodeAPIRunning is true; otherwise this
            // response does nothing.
            AppCMSPresenter.log(presenter,"TEST_CODE syncCode...3");
            presenter.stopSyncCodeAPI();
            // Stopping and then calling syncCode again re-enters the check with the same retry
            // action, success action and code.
            presenter.syncCode(retryAction, successAction, code);
        }
    }
}

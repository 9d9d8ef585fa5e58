/*
 * Decides what happens when a download is requested, using freshly fetched content data. Plans
 * from the fetched item are copied onto the held item, and the held item's plans then steer the
 * choice. Entitled users start or edit the download or see the quality screen; others get a login,
 * upgrade or premium dialog, or the entitlement screen. Without plans, the decision falls back to
 * whether the app is SVOD and the user's subscription or login state.
 */
package com.talrebex.presenters;

import android.view.View;

import com.talrebex.models.data.appcms.api.ContentDatum;

import rx.functions.Action1;

class AppCMSPresenter$2 implements Action1<ContentDatum> {

    public final AppCMSPresenter presenter;
    public final ContentDatum contentDatum;
    public final View view;

    public AppCMSPresenter$2(AppCMSPresenter presenter, ContentDatum contentDatum, View view) {
        this.presenter = presenter;
        this.contentDatum = contentDatum;
        this.view = view;
    }

    @Override
    public void call(ContentDatum contentDatum_) {
        // Fetched plans overwrite held ones only when non-null, so a fetch without plans keeps the
        // earlier plans.
        if (contentDatum_.getSubscriptionPlans() != null) {
            contentDatum.setSubscriptionPlans(contentDatum_.getSubscriptionPlans());
        }
        if (contentDatum.getSubscriptionPlans() != null) {
            // Entitled when any of these hold: a TVE user id exists and the content is TVE, the
            // user is subscribed and the content is SVOD, or the content is free or AVOD.
            if (contentDatum.getSubscriptionPlans() != null && (AppCMSPresenter.accessAppPreference(presenter).getTVEUserId() != null && presenter.contentTypeChecker.isContentTVE(contentDatum.getSubscriptionPlans()))
                    || (presenter.isUserSubscribed() && presenter.contentTypeChecker.isContentSVOD(contentDatum.getSubscriptionPlans()))
                    || (contentDatum.getSubscriptionPlans() != null && (presenter.contentTypeChecker.isContentFree(contentDatum.getSubscriptionPlans())
                    || presenter.contentTypeChecker.isContentAVOD(contentDatum.getSubscriptionPlans())))) {
                // Free or AVOD content still needs login: a logged-out user on free content lands
                // here and gets the login dialog instead of a download.
                if(!presenter.isUserLoggedIn() && (presenter.contentTypeChecker.isContentFree(contentDatum.getSubscriptionPlans()) || presenter.contentTypeChecker.isContentAVOD(contentDatum.getSubscriptionPlans())))
                {
                    presenter.showEntitlementDialog(AppCMSPresenter.DialogType.LOGIN_REQUIRED, null, null);
                }
                else if (AppCMSPresenter.accessAppPreference(presenter).isUserAllowedDownload()) {
                    // If the quality screen was shown before, editDownload runs directly;
                    // otherwise the quality screen opens with an empty callback.
                    if (presenter.isDownloadQualityScreenShowBefore()){
                        presenter.editDownload(contentDatum_, contentDatum, null, null, view);
                    }else {
                        presenter.showDownloadQualityScreen(contentDatum_, (contentDatum1) -> {
                        });
                    }
                } else {
                    presenter.showEntitlementDialog(AppCMSPresenter.DialogType.SUBSCRIPTION_PLAN_UPGRADE, null, null);
                }
            } else {
                // Content whose plans the user is not entitled to opens the entitlement screen
                // rather than a dialog.
                presenter.openEntitlementScreen(contentDatum, false);
            }
        } else if (presenter.isAppSVOD() && presenter.isUserSubscribed() || (!presenter.isAppSVOD() && presenter.isUserLoggedIn())) {
            if (AppCMSPresenter.accessAppPreference(presenter).isDownloadQualityScreenShowBefore()){
                presenter.editDownload(contentDatum_, contentDatum, null, null, view);
            }else {
                // Without plans, the quality screen opens only when the app config enables mobile
                // downloads; if that is off or the config is missing, nothing happens.
                if (AppCMSPresenter.accessAppConfig(presenter) != null && AppCMSPresenter.accessAppConfig(presenter).getFeatures() != null &&
                        AppCMSPresenter.accessAppConfig(presenter).getFeatures().isMobileAppDownloads()) {
                    presenter.showDownloadQualityScreen(contentDatum_, null);
                }
            }
        } else if (presenter.isAppSVOD()) {
            // Both premium dialogs set an empty after-login action when their first callback runs.
            if (presenter.isUserLoggedIn()) {
                presenter.showEntitlementDialog(AppCMSPresenter.DialogType.SUBSCRIPTION_PREMIUM_CONTENT_REQUIRED,
                        () -> presenter.setAfterLoginAction(() -> {}), null);
            } else {
                presenter.showEntitlementDialog(AppCMSPresenter.DialogType.LOGIN_AND_SUBSCRIPTION_PREMIUM_CONTENT_REQUIRED,
                        () -> presenter.setAfterLoginAction(() -> {}), null);
            }
        } else if (!presenter.isAppSVOD() || !presenter.isUserLoggedIn()) {
            // Only a non-SVOD app with a logged-out user reaches here, because the earlier
            // branches cover the other cases.
            presenter.showEntitlementDialog(AppCMSPresenter.DialogType.LOGIN_REQUIRED, () -> {}, null);
        }
    }
}

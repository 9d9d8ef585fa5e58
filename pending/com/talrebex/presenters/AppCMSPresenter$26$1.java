/*
 * Continues a download request on the UI thread once a device storage figure arrives. It first
 * checks the item's id against finished and in-progress downloads. It then compares the megabytes
 * available at the user's chosen download location against the value passed in. With enough space
 * it marks the user able to download, refreshes the download view and starts an audio or a video
 * download based on the item's media and content types; otherwise it shows the download-failed
 * dialog. The item, view and actions come from the enclosing AppCMSPresenter$26 instance.
 */
package com.talrebex.presenters;

import android.widget.Toast;

import com.talrebex.R;
import com.talrebex.utils.FileUtils;

import rx.functions.Action1;

class AppCMSPresenter$26$1 implements Action1<Long> {

    public final AppCMSPresenter$26 outer;
    public final String path;

    public AppCMSPresenter$26$1(AppCMSPresenter$26 outer, String path) {
        this.outer = outer;
        this.path = path;
    }

    @Override
    public void call(Long bytesAvailableOnDevice) {
        AppCMSPresenter.accessCurrentActivity(outer.presenter).runOnUiThread(() -> {
            // An already downloaded item only closes the progress dialog and shows a toast with
            // its title.
            if (AppCMSPresenter.isVideoDownloaded(outer.presenter, outer.datum.getGist().getId())) {
                outer.presenter.stopDownloadProgressDialog();
                outer.presenter.showToast(outer.presenter.localisedStrings.getAlreadyDownloadedText(outer.datum.getGist().getTitle()), Toast.LENGTH_LONG);
            } else if (AppCMSPresenter.isVideoDownloadInProgress(outer.presenter,outer.datum.getGist().getId())) {
                // An in-progress item is passed to handleDownloadInProgress before the progress
                // dialog is closed.
                AppCMSPresenter.handleDownloadInProgress(outer.presenter,outer.datum, outer.action);
                outer.presenter.stopDownloadProgressDialog();
            } else {
                // Space must be strictly greater: 500 available against 300 passes, while equal
                // values go to the failure dialog.
                if(FileUtils.getMegabytesAvailable(AppCMSPresenter.accessCurrentActivity(outer.presenter)
                        ,AppCMSPresenter.accessAppPreference(outer.presenter).getUserDownloadLocationPref()) >
                        bytesAvailableOnDevice) {
                    try {

                        outer.presenter.setUserAbleToDownload(true);
                        if (outer.view != null) {
                            AppCMSPresenter.updateDownloadView(outer.presenter,outer.view);
                        }

                        // Audio needs both checks: the media type and the content type must each
                        // contain their audio string, ignoring case; a null gist or null type
                        // sends the item down the video path.
                        if(outer.datum.getGist() != null
                                && outer.datum.getGist().getMediaType() != null
                                && outer.datum.getGist().getMediaType().toLowerCase().contains(
                                AppCMSPresenter.accessCurrentContext(outer.presenter).getString(R.string.media_type_audio).toLowerCase())
                                && outer.datum.getGist().getContentType() != null
                                && outer.datum.getGist().getContentType().toLowerCase().contains(
                                AppCMSPresenter.accessCurrentContext(outer.presenter).getString(R.string.content_type_audio).toLowerCase())){
                            // Audio starts at position 0 with the false flag, and the download
                            // status call is made only on this path.
                            AppCMSPresenter.startAudioDownload(outer.presenter,outer.datum, path, 0, false);
                            outer.presenter.appCMSUserDownloadVideoStatusCall.call(outer.datum.getGist().getId(),outer.presenter, outer.action, AppCMSPresenter.accessAppPreference(outer.presenter).getLoggedInUser());
                        }else{
                            AppCMSPresenter.prepareVideoDownload(outer.presenter, outer.datum);
                            AppCMSPresenter.startVideoDownload(outer.presenter, outer.datum,  outer.action, false, outer.errorAction);
                        }

                    } catch (Exception e) {
                        // A failure here is only printed, and the progress dialog is not closed on
                        // this path.
                        e.printStackTrace();
                    }
                } else {
                    outer.presenter.stopDownloadProgressDialog();
                    outer.presenter.showDialog(AppCMSPresenter.DialogType.DOWNLOAD_FAILED,outer.presenter.localisedStrings.getDownloadSpaceText(), false, null, null, null);
                }
            }
        });
    }
}

/*
 * Checks, and renews when needed, a stored offline Widevine license on a background thread, then
 * prepares DRM playback. run() builds a minimal ContentDatum and asks the presenter for download
 * entitlement. In that callback it reads the license URL, token and manifest URL, then queries the
 * remaining license time for the stored key set id. If little time remains, it downloads a fresh
 * license using the DASH manifest's first period and saves the new key set id under the content
 * id. Finally it posts prepareDRMPlayer to the UI thread with the session manager given at
 * construction.
 */
package com.talrebex.presenters;

import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.talrebex.R;
import com.talrebex.models.data.appcms.api.ContentDatum;
import com.talrebex.models.data.appcms.api.Gist;
import com.talrebex.models.data.appcms.api.WideVine;
import com.talrebex.utils.CommonUtils;
import com.talrebex.views.customviews.VideoPlayerView;

import java.util.HashMap;

class AppCMSPresenter$114 extends Thread {

    public final AppCMSPresenter presenter;
    public final String contentId;
    public final byte[] keySetId;
    public final VideoPlayerView playerView;
    public final DefaultDrmSessionManager drmSessionManager;

    public AppCMSPresenter$114(AppCMSPresenter presenter, String contentId, byte[] keySetId, VideoPlayerView playerView, DefaultDrmSessionManager drmSessionManager) {
        this.presenter = presenter;
        this.contentId = contentId;
        this.keySetId = keySetId;
        this.playerView = playerView;
        this.drmSessionManager = drmSessionManager;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)

    @Override
    public void run() {
        try {
            // Only the id and the DRM flag are filled in; the streaming info used below comes back
            // in contentDatum1.
            ContentDatum contentDatum = new ContentDatum();
            Gist gist = new Gist();
            gist.setId(contentId);
            contentDatum.setGist(gist);
            contentDatum.setDRMEnabled(true);
            presenter.videoEntitlementDownload(contentDatum, (contentDatum1) -> {
                try {
                    WideVine wideVine = contentDatum1.getStreamingInfo().getVideoAssets().getWideVine();
                    HashMap<String, String> keyRequestPropertiesArray = new HashMap<>();
                    keyRequestPropertiesArray.put(AppCMSPresenter.accessCurrentContext(presenter).getString(R.string.drm_token_key_axinom),
                            wideVine.getLicenseToken());
                    // One factory serves both license helpers and the manifest download, so all of
                    // these requests share the same user agent.
                    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                    dataSourceFactory.setUserAgent(CommonUtils.getUserAgent(presenter.getCurrentActivity().getString(R.string.app_cms_app_version),
                            presenter.getCurrentActivity().getString(R.string.app_name)));

                    OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(wideVine.getLicenseUrl(),
                            /* forceDefaultLicenseUrl= */ false,dataSourceFactory, keyRequestPropertiesArray,
                            /* eventDispatcher= */ new DrmSessionEventListener.EventDispatcher());


                    // The pair holds the remaining license and playback seconds; only the first,
                    // the license time, is tested.
                    Pair<Long, Long> offlineLicenseTime = offlineLicenseHelper.getLicenseDurationRemainingSec(keySetId);
                    long licenseDuration = offlineLicenseTime.first;
                    // Example: 60 seconds left is below 100, so a new license is fetched; 3600
                    // seconds left skips renewal and goes straight to preparing the player.
                    if (licenseDuration < 100) {
                        HashMap<String, String> keyRequestPropertiesArray1 = new HashMap<>();
                        keyRequestPropertiesArray1.put(AppCMSPresenter.accessCurrentContext(presenter).getString(R.string.drm_token_key_axinom),
                                wideVine.getLicenseToken());
                        // A second helper with its own header map is built for the download,
                        // carrying the same token header as the first.
                        OfflineLicenseHelper offlineLicenseHelper1 = OfflineLicenseHelper.newWidevineInstance(wideVine.getLicenseUrl(),
                                /* forceDefaultLicenseUrl= */ false,dataSourceFactory, keyRequestPropertiesArray1,
                                /* eventDispatcher= */ new DrmSessionEventListener.EventDispatcher());

                        DefaultHttpDataSource dataSource = dataSourceFactory.createDataSource();
                        DashManifest dashManifest = DashUtil.loadManifest(dataSource, Uri.parse(wideVine.getUrl()));

                        // DRM init data is read from the first period only, so the license request
                        // uses that period's format.
                        Format drmInitData = DashUtil.loadFormatWithDrmInitData(dataSource, dashManifest.getPeriod(
                                /* index= */ 0));

                        // Download the new key.
                        byte[] downloadedOfflineLicenseKeySetId = offlineLicenseHelper1.downloadLicense(drmInitData);
                        // The new key set id is stored under the content id for later lookups.
                        presenter.saveOfflineVideoKeys(contentId, downloadedOfflineLicenseKeySetId);

                    }
                    // The player is prepared whether or not renewal ran; an exception anywhere
                    // above is only printed and skips this step, so the player is not prepared.
                    AppCMSPresenter.accessCurrentActivity(presenter).runOnUiThread(() -> {
                        playerView.prepareDRMPlayer(drmSessionManager);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

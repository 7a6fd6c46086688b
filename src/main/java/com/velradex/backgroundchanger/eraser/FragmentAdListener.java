package com.velradex.backgroundchanger.eraser;

import com.velradex.backgroundchanger.eraser.ads.AdsManager;

/**
 * Keeps only a fragment reference and overrides no AdsListener method.
 */
public final class FragmentAdListener implements AdsManager.AdsListener {
    public final DownloadStickerFragment fragment;

    public FragmentAdListener(DownloadStickerFragment fragment) {
        this.fragment = fragment;
    }

}

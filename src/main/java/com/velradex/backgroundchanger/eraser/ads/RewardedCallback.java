package com.velradex.backgroundchanger.eraser.ads;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.FragmentAdListener;

import app.background.PresetRecord;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The rewarded ad's callback: a shown rewarded ad is used up, so it is dropped and the next one
 * requested.
 */
public final class RewardedCallback extends FullScreenContentCallback {
    public final AdsManager adsManager;

    public RewardedCallback(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        try {
            adsManager.rewardedAd = null;
            adsManager.loadRewardedAd();
            // A reward earned for a sticker pack (MultiActionListener sets fragment.loaded) starts
            // that pack's download in the host, StickersActivity.
            AdsManager.AdsListener listener = adsManager.adsListener;
            if (listener instanceof FragmentAdListener && ((FragmentAdListener) listener).fragment.loaded) {
                DownloadStickerFragment fragment = ((FragmentAdListener) listener).fragment;
                fragment.loaded = false;
                PresetRecord pack = fragment.stickers.get(fragment.position);
                fragment.listener.onStickerSelected(pack, pack.label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adsManager.rewardedAd = null;
    }
}

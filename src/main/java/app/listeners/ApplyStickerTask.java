/*
 * Copies the text and style of a screen's preview TextView onto a text sticker in one of three
 * editing screens, chosen by `kind`: 0 is a BlendingActivity, 1 a FiltersActivity, and any other
 * value a PhotoClubActivity. With `export` true it builds a fresh ShadowSettings from the screen's
 * fields and preview and attaches a new TextSticker. With `export` false it updates the screen's
 * current sticker and its settings in place and redraws. Sticker width and height come from
 * getMeasuredWidth/getMeasuredHeight, so the preview must already have been measured when this
 * runs.
 */
package app.listeners;

import android.graphics.Typeface;

import app.background.ShadowSettings;
import app.base.BaseActivity;
import sticker.TextSticker;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

public final class ApplyStickerTask implements Runnable {
    /**
     * Picks the screen type; `target` must be an instance of the matching activity class, because
     * each branch casts it outside its try block and a wrong type throws ClassCastException out of
     * run.
     */
    public final int kind;
    public final BaseActivity target;
    /**
     * True adds a new sticker; false rewrites the sticker the screen is already editing.
     */
    public final boolean export;

    public ApplyStickerTask(BaseActivity target, boolean export, int kind) {
        this.kind = kind;
        this.target = target;
        this.export = export;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean export = this.export;
        BaseActivity target = this.target;
        switch (kind) {
            case 0:
                // The cast sits before the try, so only failures after it are caught and printed.
                BlendingActivity activity = (BlendingActivity) target;
                int DEFAULT_INDEX = BlendingActivity.MODE_DEFAULT;
                try {
                    if (export) {
                        ShadowSettings settings = new ShadowSettings();
                        settings.text = activity.textEditText.getText().toString();
                        settings.textColorProgress = activity.textColorProgress;
                        settings.shadowColorProgress = activity.shadowColorProgress;
                        // Every new sticker starts from text size 60, which is passed straight
                        // into the TextSticker constructor below.
                        settings.textSize = 60;
                        settings.shadowOffset = activity.shadowOffset;
                        // Width is the measured preview width plus a twentieth of the screen
                        // width, for extra room; e.g. a 400 px preview on a 1080 px wide screen
                        // gives 400 + 1080/20 = 454 (integer division).
                        settings.width = activity.previewTextView.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20;
                        settings.height = activity.previewTextView.getMeasuredHeight();
                        settings.shadowColor = activity.shadowColor;
                        settings.shadowRadius = activity.previewTextView.getShadowRadius();
                        settings.shadowDx = activity.previewTextView.getShadowDx();
                        settings.shadowDy = activity.previewTextView.getShadowDy();
                        settings.fontIndex = activity.selectedFontIndex;
                        settings.textColor = activity.textColor;
                        settings.alpha = activity.previewTextView.getAlpha();
                        // The activity's setupTextSticker receives both the new sticker and the
                        // settings it was sized from; the sticker view is unlocked only after that
                        // call returns without throwing.
                        activity.setupTextSticker(new TextSticker(activity.getApplicationContext(), settings.width, settings.height, settings.textSize), settings);
                        activity.stickerView.setLocked(false);
                    } else {
                        // The existing sticker is selected first; only text, size and shadow
                        // geometry are refreshed on this path, while colours, font and alpha keep
                        // their earlier values.
                        activity.stickerView.selectSticker(activity.currentTextSticker);
                        activity.currentTextData.text = activity.textEditText.getText().toString();
                        activity.currentTextData.width = activity.previewTextView.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20;
                        activity.currentTextData.height = activity.previewTextView.getMeasuredHeight();
                        activity.currentTextData.shadowRadius = activity.previewTextView.getShadowRadius();
                        activity.currentTextData.shadowDx = activity.previewTextView.getShadowDx();
                        activity.currentTextData.shadowDy = activity.previewTextView.getShadowDy();
                        // The sticker's text and size are set before resizeText so the fit is
                        // computed for the new content, and invalidate then makes the view redraw.
                        activity.currentTextSticker.text = activity.textEditText.getText().toString();
                        activity.currentTextSticker.setSize(activity.previewTextView.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20, activity.previewTextView.getMeasuredHeight());
                        activity.currentTextSticker.resizeText();
                        activity.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                FiltersActivity filtersActivity = (FiltersActivity) target;
                if (export) {
                    int NO_OPTION = FiltersActivity.DEFAULT_MODE;
                    ShadowSettings settings = new ShadowSettings();
                    // A null editor text leaves settings.text at whatever ShadowSettings starts
                    // with.
                    if (filtersActivity.textEditor.getText() != null) {
                        settings.text = filtersActivity.textEditor.getText().toString();
                    }
                    settings.textColorProgress = filtersActivity.textColorProgress;
                    settings.shadowColorProgress = filtersActivity.shadowColorProgress;
                    settings.textSize = 60;
                    settings.shadowOffset = filtersActivity.shadowOffset;
                    settings.width = filtersActivity.previewText.getMeasuredWidth() + filtersActivity.getResources().getDisplayMetrics().widthPixels / 20;
                    settings.height = filtersActivity.previewText.getMeasuredHeight();
                    settings.shadowColor = filtersActivity.shadowColor;
                    settings.shadowRadius = filtersActivity.previewText.getShadowRadius();
                    settings.shadowDx = filtersActivity.previewText.getShadowDx();
                    settings.shadowDy = filtersActivity.previewText.getShadowDy();
                    settings.fontIndex = filtersActivity.fontIndex;
                    settings.textColor = filtersActivity.textColor;
                    settings.alpha = filtersActivity.previewText.getAlpha();
                    // Unlike the other two branches, this one configures and adds the sticker
                    // itself instead of handing it to an activity method.
                    TextSticker textStickert = new TextSticker(filtersActivity.getApplicationContext(), settings.width, settings.height, settings.textSize);
                    try {
                        textStickert.settings = settings;
                        textStickert.text = settings.text;
                        textStickert.setShadowLayer(settings.shadowRadius, settings.shadowDx, settings.shadowDy, settings.shadowColor);
                        textStickert.setTextColor(settings.textColor);
                        // The typeface is loaded from assets under "fonts/" using
                        // fontFiles[fontIndex]; if this throws, the catch below skips everything
                        // after it, so the sticker is never added.
                        textStickert.setTypeface(Typeface.createFromAsset(filtersActivity.getAssets(), "fonts/" + filtersActivity.fontFiles[settings.fontIndex]));
                        filtersActivity.stickerView.setConstrained(true);
                        // The preview alpha is applied to the whole sticker view, not to the
                        // single sticker.
                        filtersActivity.stickerView.setAlpha(settings.alpha);
                        textStickert.resizeText();
                        // The operation listener is installed before addSticker, so the new
                        // sticker already reports its events to a FiltersEditListener.
                        filtersActivity.stickerView.setOnStickerOperationListener(new FiltersEditListener(filtersActivity));
                        filtersActivity.stickerView.addSticker(textStickert);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Outside the try, so the view is unlocked even if configuring the sticker
                    // failed.
                    filtersActivity.stickerView.setLocked(false);
                } else {
                    // This update path has no try block, so any exception here propagates out of
                    // run.
                    filtersActivity.stickerView.selectSticker(filtersActivity.textSticker);
                    if (filtersActivity.textEditor.getText() != null) {
                        filtersActivity.shadowSettings.text = filtersActivity.textEditor.getText().toString();
                    }
                    filtersActivity.shadowSettings.width = filtersActivity.previewText.getMeasuredWidth() + filtersActivity.getResources().getDisplayMetrics().widthPixels / 20;
                    filtersActivity.shadowSettings.height = filtersActivity.previewText.getMeasuredHeight();
                    filtersActivity.shadowSettings.shadowRadius = filtersActivity.previewText.getShadowRadius();
                    filtersActivity.shadowSettings.shadowDx = filtersActivity.previewText.getShadowDx();
                    filtersActivity.shadowSettings.shadowDy = filtersActivity.previewText.getShadowDy();
                    filtersActivity.textSticker.text = filtersActivity.textEditor.getText().toString();
                    // Same width rule as the export path: measured preview width plus a twentieth
                    // of the screen width.
                    filtersActivity.textSticker.setSize(filtersActivity.previewText.getMeasuredWidth() + filtersActivity.getResources().getDisplayMetrics().widthPixels / 20, filtersActivity.previewText.getMeasuredHeight());
                    filtersActivity.textSticker.resizeText();
                    filtersActivity.stickerView.invalidate();
                }

                break;
            default:
                // Mirrors the BlendingActivity branch, but guards against a null editor text and
                // works on stickerView1.
                PhotoClubActivity clubActivity = (PhotoClubActivity) target;
                int lockCounter = PhotoClubActivity.lockCounter;
                try {
                    if (export) {
                        ShadowSettings settings = new ShadowSettings();
                        if (clubActivity.textEditor.getText() != null) {
                            settings.text = clubActivity.textEditor.getText().toString();
                        }
                        settings.textColorProgress = clubActivity.textColorProgress;
                        settings.shadowColorProgress = clubActivity.shadowColorProgress;
                        settings.textSize = 60;
                        settings.shadowOffset = clubActivity.shadowOffset;
                        settings.width = clubActivity.textPreview.getMeasuredWidth() + clubActivity.getResources().getDisplayMetrics().widthPixels / 20;
                        settings.height = clubActivity.textPreview.getMeasuredHeight();
                        settings.shadowColor = clubActivity.shadowColor;
                        settings.shadowRadius = clubActivity.textPreview.getShadowRadius();
                        settings.shadowDx = clubActivity.textPreview.getShadowDx();
                        settings.shadowDy = clubActivity.textPreview.getShadowDy();
                        settings.fontIndex = clubActivity.fontIndex;
                        settings.textColor = clubActivity.textColor;
                        settings.alpha = clubActivity.textPreview.getAlpha();
                        // bindTextSticker receives the new sticker and the settings it was built
                        // from, as setupTextSticker does in the first branch.
                        clubActivity.bindTextSticker(new TextSticker(clubActivity.getApplicationContext(), settings.width, settings.height, settings.textSize), settings);
                        clubActivity.stickerView1.setLocked(false);
                    } else {
                        clubActivity.stickerView1.selectSticker(clubActivity.currentTextSticker);
                        if (clubActivity.textEditor.getText() != null) {
                            clubActivity.currentTextSettings.text = clubActivity.textEditor.getText().toString();
                        }
                        clubActivity.currentTextSettings.width = clubActivity.textPreview.getMeasuredWidth() + clubActivity.getResources().getDisplayMetrics().widthPixels / 20;
                        clubActivity.currentTextSettings.height = clubActivity.textPreview.getMeasuredHeight();
                        clubActivity.currentTextSettings.shadowRadius = clubActivity.textPreview.getShadowRadius();
                        clubActivity.currentTextSettings.shadowDx = clubActivity.textPreview.getShadowDx();
                        clubActivity.currentTextSettings.shadowDy = clubActivity.textPreview.getShadowDy();
                        clubActivity.currentTextSticker.text = clubActivity.textEditor.getText().toString();
                        clubActivity.currentTextSticker.setSize(clubActivity.textPreview.getMeasuredWidth() + clubActivity.getResources().getDisplayMetrics().widthPixels / 20, clubActivity.textPreview.getMeasuredHeight());
                        clubActivity.currentTextSticker.resizeText();
                        clubActivity.stickerView1.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}

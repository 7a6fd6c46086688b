/*
 * Settings screen with rows for home, language, share, rate, more apps, six app promos and an
 * optional user-consent row. Each row is wired to a SettingsClickListener with a distinct code
 * from 0 to 11. Two flags survive recreation through the saved-instance bundle. When a result for
 * request 143 comes back OK, every label is refreshed in place from localizedContext. A language
 * change flips languageChanged, so a later back press returns RESULT_OK and the caller can refresh
 * too.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;

import prefs.PreferencesHelper;

import app.base.BaseActivity;
import ui.SettingsClickListener;

public class SettingsActivity extends BaseActivity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * languageChanged turns true only in onActivityResult. userConsentShown comes from the
     * launching intent or the restored bundle and controls whether the consent row is visible.
     */
    public boolean languageChanged, userConsentShown;
    public static final int INITIAL_VALUE = 0;
    /**
     * Kept as fields, not locals, because onActivityResult re-labels them after a language change.
     * They are only assigned in onCreate.
     */
    public TextView homeTextView, userConsentTextView, languageSelectionTextView, shareAppTextView, rateAppTextView, moreAppsTextView, moreAppsAdsTextView, appTitle1, appTitle1Des, appTitle2, appTitle2Des, appTitle4, appTitle4Des, appTitle5, appTitle5Des, appTitle6, appTitle6Des, appTitle3, appTitle3Des;



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the OK result for request 143 triggers re-labelling. Any other code or result, such
        // as a cancelled request 143, leaves the text and the flag unchanged.
        if(requestCode==143 && resultCode==RESULT_OK){
            languageChanged=true;
            try{
                // Each string is re-read through localizedContext, not this activity's own
                // resources. The visible screen therefore updates without recreating the activity.
                homeTextView.setText(localizedContext.getResources().getString(R.string.home));
                userConsentTextView.setText(localizedContext.getResources().getString(R.string.user_consent));
                languageSelectionTextView.setText(localizedContext.getResources().getString(R.string.language));
                shareAppTextView.setText(localizedContext.getResources().getString(R.string.share));
                rateAppTextView.setText(localizedContext.getResources().getString(R.string.rate));
                moreAppsTextView.setText(localizedContext.getResources().getString(R.string.more));
                moreAppsAdsTextView.setText(localizedContext.getResources().getString(R.string.more_apps));

                // The title and description pairs are refreshed in the order 1, 2, 4, 5, 6, 3.
                // Each pair must keep the string it was given at this point.
                appTitle1.setText(localizedContext.getResources().getString(R.string.birthday_wishes));
                appTitle1Des.setText(localizedContext.getResources().getString(R.string.ad1_des));

                appTitle2.setText(localizedContext.getResources().getString(R.string.voice_diary));
                appTitle2Des.setText(localizedContext.getResources().getString(R.string.ad2_des));

                appTitle4.setText(localizedContext.getResources().getString(R.string.romantic));
                appTitle4Des.setText(localizedContext.getResources().getString(R.string.ad4_des));

                appTitle5.setText(localizedContext.getResources().getString(R.string.funny));
                appTitle5Des.setText(localizedContext.getResources().getString(R.string.ad5_des));


                appTitle6.setText(localizedContext.getResources().getString(R.string.voice_changer));
                appTitle6Des.setText(localizedContext.getResources().getString(R.string.ad6_des));

                appTitle3.setText(localizedContext.getResources().getString(R.string.diary));
                appTitle3Des.setText(localizedContext.getResources().getString(R.string.ad3_des));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The caller gets RESULT_OK only after a language change. A plain back keeps the default
        // result, so the caller can skip its own refresh.
        if(languageChanged){
            setResult(RESULT_OK);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            setContentView(R.layout.settings_layout);
            // A fresh start reads the consent flag from the intent, where a missing extra means
            // false. A recreation restores both flags from the bundle written in
            // onSaveInstanceState, so the keys here must match those there.
            if(savedInstanceState==null){
                Bundle extras;
                extras=getIntent().getExtras();
                if(extras!=null){
                    userConsentShown=extras.getBoolean("isUserConsentHadToShow");
                }
            }
            else {
                languageChanged = savedInstanceState.getBoolean("languageChanged");
                userConsentShown=savedInstanceState.getBoolean("isUserConsentHadToShow");
            }

            preferences = PreferencesHelper.getPreferences(getApplicationContext());
            preferencesEditor = preferences.edit();
            LinearLayout userConsentLinearLayout = findViewById(R.id.user_consent);
            // The consent row is hidden unless the flag is true, but its click listener is
            // attached either way.
            if(userConsentShown){
                userConsentLinearLayout.setVisibility(LinearLayout.VISIBLE);
            }
            else {
                userConsentLinearLayout.setVisibility(LinearLayout.GONE);
            }
            homeTextView= findViewById(R.id.home_text_view);
            userConsentTextView= findViewById(R.id.user_consent_text_view);

            languageSelectionTextView= findViewById(R.id.language_selection_text_view);
            shareAppTextView= findViewById(R.id.share_app_text_view);
            rateAppTextView= findViewById(R.id.rate_app_text_view);
            moreAppsTextView= findViewById(R.id.more_apps_text_view);
            moreAppsAdsTextView= findViewById(R.id.more_apps_ads_text_view);

            appTitle1= findViewById(R.id.app_title_1);
            appTitle1Des= findViewById(R.id.app_title_1_des);

            appTitle2= findViewById(R.id.app_title_2);
            appTitle2Des= findViewById(R.id.app_title_2_des);

            appTitle4= findViewById(R.id.app_title_4);
            appTitle4Des= findViewById(R.id.app_title_4_des);

            appTitle5= findViewById(R.id.app_title_5);
            appTitle5Des= findViewById(R.id.app_title_5_des);

            appTitle6= findViewById(R.id.app_title_6);
            appTitle6Des= findViewById(R.id.app_title_6_des);

            appTitle3= findViewById(R.id.app_title_3);
            appTitle3Des= findViewById(R.id.app_title_3_des);

            // Listener codes: home 0, ad6 1, consent 2, language 3, share 4, rate 5, more 6, ad1
            // to ad5 7 to 11. Each value is used once, so a new row should take 12.
            findViewById(R.id.home).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 0));
            findViewById(R.id.language_selection).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 3));
            findViewById(R.id.share).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 4));

            findViewById(R.id.rate).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 5));
            findViewById(R.id.more).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 6));
            findViewById(R.id.ad1).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 7));
            findViewById(R.id.ad2).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 8));
            findViewById(R.id.ad3).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 9));
            findViewById(R.id.ad4).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 10));
            findViewById(R.id.ad5).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 11));
            findViewById(R.id.ad6).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 1));
            userConsentLinearLayout.setOnClickListener(new SettingsClickListener(SettingsActivity.this,2));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Saving languageChanged keeps the OK result on back after a rotation. Without it, a
            // recreated screen would forget that the language changed and finish with the default
            // result.
            outState.putBoolean("languageChanged", languageChanged);
            outState.putBoolean("isUserConsentHadToShow", userConsentShown);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

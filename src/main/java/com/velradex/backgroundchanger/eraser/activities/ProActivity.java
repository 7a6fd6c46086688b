/*
 * Subscription screen that styles the title as the app name followed by the localized "pro" word.
 * It routes the annual, monthly, subscribe and restore controls to ProClickListener codes 0 to 3,
 * and the back image button to ClickListener code 13. Leaving by the system back key always
 * reports RESULT_OK to the caller.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.velradex.backgroundchanger.eraser.R;

import listeners.ClickListener;

import java.lang.ref.WeakReference;

import app.base.BaseActivity;
import ui.ProClickListener;

public class ProActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * Kept as fields so the card and overlay stay reachable after onCreate, unlike the other
     * views, which are local lookups.
     */
    public FrameLayout blockLayout;
    public CardView monthlyCardView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView sits outside the try here, so an inflation failure propagates instead of
        // being swallowed like the lookups below.
        setContentView(R.layout.activity_pro);
        try {
            WeakReference<ProActivity> weakReference = new WeakReference<>(ProActivity.this);
            TextView annualBillTextView = findViewById(R.id.annual_bill_text_view);
            blockLayout = findViewById(R.id.block_layout);
            TextView monthlyBillTextView = findViewById(R.id.monthly_bill_text_view);
            TextView fullExperienceTextView = findViewById(R.id.full_experience_text_view);
            TextView proMemberTextView = findViewById(R.id.pro_member_text_view);
            LottieAnimationView doneAnnualLottieAnimationView = findViewById(R.id.done_annual);
            LottieAnimationView doneMonthlyLottieAnimationView = findViewById(R.id.done_monthly);
            CardView annualCardView = findViewById(R.id.annual_card_view);
            monthlyCardView = findViewById(R.id.monthly_card_view);
            CardView monthlyInnerCardView = findViewById(R.id.monthly_inner_card_view);
            CardView subscribeNowCardView = findViewById(R.id.subscribe_now_card_view);
            TextView proTextView = findViewById(R.id.pro_text_view);

            // Each part is wrapped in its own font colour tag, and Html.fromHtml turns the joined
            // string into styled text so both colours show in one TextView.
            String appName = "<font color=#303030>"+getString(R.string.app_name)+"</font>";
            String pro = "<font color=#ff5757>"+getString(R.string.pro)+"</font>";

            proTextView.setText(Html.fromHtml(appName+" "+pro));
            // Unlike the other listeners, ProClickListener gets no activity reference, only the
            // action code.
            annualCardView.setOnClickListener(new ProClickListener(0));
            monthlyCardView.setOnClickListener(new ProClickListener(1));
            subscribeNowCardView.setOnClickListener(new ProClickListener(2));
            findViewById(R.id.img_btn_back_creation).setOnClickListener(new ClickListener(this, 13));
            findViewById(R.id.restore_text_view).setOnClickListener(new ProClickListener(3));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // The caller sees RESULT_OK on every back press, whether or not anything was bought.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Sets up a menu screen of nine cards: it sizes the top spacer to the status bar and gives each
 * card its own click listener, built with this activity and an integer code.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.os.Bundle;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import actions.CancelClickListener;

import app.background.ActionClickListener;
import app.background.CloseClickListener;
import app.base.BaseActivity;

import handlers.CardClickListener;

import app.listeners.ActionClickListener7;
import app.listeners.ActivityClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarClickListener3;

public class OthersActivity extends BaseActivity {

	public static final int DEFAULT_INT = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setupActivity();
		getWindow().setFlags(1024, 1024);
		// Any failure while inflating or wiring the cards is only logged, which can leave the
		// screen partly set up.
		try {
			setContentView(R.layout.others_layout);
			View topLayout = (View) findViewById(R.id.top_view);
			// The spacer takes the status bar height when one is known and otherwise collapses to
			// zero.
			if (BackgroundChangerApplication.statusBarHeight > 0) {
				topLayout.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
				topLayout.setBackgroundColor(-1);
			} else {
				topLayout.getLayoutParams().height = 0;
			}
			// The listener class differs per card while the codes 5 and 6 recur across classes, so
			// a code only has meaning together with its class.
			findViewById(R.id.pip_card).setOnClickListener(new ActionClickListener7(this, 6));
			findViewById(R.id.crazy_magic_card).setOnClickListener(new ActionClickListener(this, 6));
			findViewById(R.id.photo_club_card).setOnClickListener(new ToolbarClickListener3(this, 5));
			findViewById(R.id.love_card).setOnClickListener(new CardClickListener(this, 5));
			findViewById(R.id.christmas_card).setOnClickListener(new CloseClickListener(this, 5));
			findViewById(R.id.magazine_card).setOnClickListener(new MultiClickListener(this, 6));
			findViewById(R.id.wedding_card).setOnClickListener(new ActivityClickListener(this, 5));
			findViewById(R.id.birthday_card).setOnClickListener(new CancelClickListener(this, 6));
			findViewById(R.id.hoarding_card).setOnClickListener(new ToolbarClickListener(this, 5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

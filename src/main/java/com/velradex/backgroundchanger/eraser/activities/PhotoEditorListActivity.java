/*
 * Fullscreen menu of ten photo-editor cards. Each card gets a PhotoEditorCardListener with a
 * distinct code from 0 to 9. A top spacer view is sized to the status bar height stored on the
 * application object.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.base.BaseActivity;
import ui.PhotoEditorCardListener;

public class PhotoEditorListActivity extends BaseActivity {
    public static final int INITIAL_INDEX=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       try {
           setContentView(R.layout.activity_photo_editor_list);
           View topView = findViewById(R.id.top_view);
           // A spacer is only needed when a positive status bar height was recorded. In that case
           // it takes exactly that height, say 63 px, and is painted white. Zero or negative
           // collapses it to 0 so the cards start at the top edge.
           if(BackgroundChangerApplication.statusBarHeight>INITIAL_INDEX) {
               topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
               topView.setBackgroundColor(Color.WHITE);
           }
           else topView.getLayoutParams().height = INITIAL_INDEX;
           // Card codes follow the order of these lines, from 0 for pip_card to 9 for
           // hoarding_card. A new card should take the next unused value, 10.
           findViewById(R.id.pip_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,0));
           findViewById(R.id.crazy_magic_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,1));
           findViewById(R.id.photo_club_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,2));
           findViewById(R.id.insta_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,3));
           findViewById(R.id.love_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,4));
           findViewById(R.id.christmas_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,5));
           findViewById(R.id.magazine_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,6));
           findViewById(R.id.wedding_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,7));
           findViewById(R.id.birthday_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,8));
           findViewById(R.id.hoarding_card).setOnClickListener(new PhotoEditorCardListener(PhotoEditorListActivity.this,9));
       }
       catch (Exception ex){
           ex.printStackTrace();
       }
    }
}

package com.velradex.backgroundchanger.eraser.collage;

import app.base.BaseActivity;

public class PhotoCollageEditActivity extends BaseActivity {
}

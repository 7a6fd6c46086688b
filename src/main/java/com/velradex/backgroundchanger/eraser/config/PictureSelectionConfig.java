package com.velradex.backgroundchanger.eraser.config;

import app.config.ConfigHolder;

/**
 * Picker configuration. The picker's adapters refuse to bind a cell until imageEngine is set,
 * which the storage-permission callback does before it builds the picker.
 */
public final class PictureSelectionConfig {
    public static ConfigHolder imageEngine;
}

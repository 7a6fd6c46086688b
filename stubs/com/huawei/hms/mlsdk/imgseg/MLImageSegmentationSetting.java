// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting (HMS ML Kit is not served): the analyzer
// settings (type BODY_SEG/IMAGE_SEG, exact mode, scene). The stand-in analyzer segments the same way for all.
package com.huawei.hms.mlsdk.imgseg;

/**
 * Keeps an analyzer type, exact flag and scene fixed at construction; Factory's chainable setters,
 * defaulting to BODY_SEG, exact and ALL, feed create().
 */
public class MLImageSegmentationSetting {

    public static final int BODY_SEG = 0;
    public static final int IMAGE_SEG = 1;
    public static final int HAIR_SEG = 2;

    private final int analyzerType;
    private final boolean exact;
    private final int scene;

    private MLImageSegmentationSetting(int analyzerType, boolean exact, int scene) {
        this.analyzerType = analyzerType;
        this.exact = exact;
        this.scene = scene;
    }

    public int getAnalyzerType() {
        return analyzerType;
    }

    public boolean isExact() {
        return exact;
    }

    public int getScene() {
        return scene;
    }

    public static class Factory {
        private int analyzerType = BODY_SEG;
        private boolean exact = true;
        private int scene = MLImageSegmentationScene.ALL;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setExact(boolean exact) {
            this.exact = exact;
            return this;
        }

        public Factory setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType, exact, scene);
        }
    }
}

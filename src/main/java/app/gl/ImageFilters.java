package app.gl;

/**
 * The preset filters of the filter strips. Normal draws the image unchanged through
 * fragment_shader_2d; FilterN draws it through fragment_shader_2d_tone_curve with the tone curve
 * data file res/raw/filtern (see app.render.EditorSettings).
 */
public final class ImageFilters {

    public enum FilterType {
        Normal,
        Filter1,
        Filter2,
        Filter3,
        Filter4,
        Filter5,
        Filter6,
        Filter7,
        Filter8,
        Filter9,
        Filter10,
        Filter11,
        Filter12,
        Filter13,
        Filter14,
        Filter15,
        Filter16,
        Filter17,
        Filter18,
        Filter19,
        Filter20
    }

    private ImageFilters() {
    }
}

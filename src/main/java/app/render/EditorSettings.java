/*
 * Draws one bitmap through either a plain 2D shader or a tone-curve shader, on a GL surface or on
 * the CPU. onDrawFrame lazily wraps createProgram's program in a TransformState, uploads the
 * bitmap as a texture once, and draws it with an identity texture matrix. The program is rebuilt
 * only when filterType differs from programType or after release clears the state. renderOnCpu
 * reads the same curve file and applies per-channel lookup tables from levelTable to a copy of the
 * bitmap.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.gl.GlProgram;
import app.gl.ImageFilters.FilterType;
import app.gl.Shader2dProgram;
import app.gl.ToneCurveProgram;
import app.gl.ToneCurveShaderProgram;

import com.velradex.backgroundchanger.eraser.R;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import transform.TransformState;

/**
 * The renderer ImageEditor draws with: the bitmap set here, drawn full frame through the program
 * of filterType (Normal: fragment_shader_2d; FilterN: fragment_shader_2d_tone_curve with the
 * curve file res/raw/tone_curve_filtern). Callers set filterType and the bitmap before each
 * render and call release after it.
 */
public class EditorSettings implements GLSurfaceView.Renderer {

    /**
     * Indexed by filterType.ordinal(), so the enum order must keep each FilterN at ordinal N. Slot
     * 0 has no curve file, and Normal and null never read this table. An ordinal past 20 throws,
     * which both callers catch and log.
     */
    public static final int[] CURVE_FILES = {
            0,
            R.raw.tone_curve_filter1, R.raw.tone_curve_filter2, R.raw.tone_curve_filter3,
            R.raw.tone_curve_filter4, R.raw.tone_curve_filter5, R.raw.tone_curve_filter6,
            R.raw.tone_curve_filter7, R.raw.tone_curve_filter8, R.raw.tone_curve_filter9,
            R.raw.tone_curve_filter10, R.raw.tone_curve_filter11, R.raw.tone_curve_filter12,
            R.raw.tone_curve_filter13, R.raw.tone_curve_filter14, R.raw.tone_curve_filter15,
            R.raw.tone_curve_filter16, R.raw.tone_curve_filter17, R.raw.tone_curve_filter18,
            R.raw.tone_curve_filter19, R.raw.tone_curve_filter20
    };
    /**
     * Passed as the texture matrix, so texture coordinates reach the shader unchanged.
     */
    public static final float[] IDENTITY_MATRIX = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    public Context context;
    public FilterType filterType;
    public Bitmap bitmap;
    public TransformState transformState;
    /**
     * The filterType the current program was built for; null means no program yet.
     */
    public FilterType programType;
    /**
     * 0 means no texture has been uploaded, since GL never generates 0 as a texture name.
     */
    public int textureId;
    public int width;
    public int height;

    public EditorSettings(Context context, FilterType filterType) {
        this.context = context;
        this.filterType = filterType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public GlProgram createProgram() {
        if (filterType == null || filterType == FilterType.Normal) {
            return new Shader2dProgram(context);
        }
        return new ToneCurveShaderProgram(context, context.getResources().openRawResource(CURVE_FILES[filterType.ordinal()]));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            // Only one flat quad is drawn, so depth testing is not needed.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            this.width = width;
            this.height = height;
            GLES20.glViewport(0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // Example: filterType goes from Normal to Filter3 between renders; programType
            // (Normal) no longer matches, so a tone-curve program is built. The texture is kept,
            // because only release resets textureId.
            if (transformState == null || programType != filterType) {
                transformState = new TransformState(createProgram());
                programType = filterType;
            }
            // The bitmap is uploaded once; a later setBitmap shows up only after release has reset
            // textureId.
            if (textureId == 0 && bitmap != null) {
                textureId = app.gl.GlUtil.createTexture(GLES20.GL_TEXTURE_2D, bitmap);
            }
            transformState.source.draw(transformState.matrix, transformState.state.vertexBuffer, transformState.state.vertexCount,
                    transformState.state.strideBytes, IDENTITY_MATRIX, transformState.state.texBuffer, textureId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the texture and the program; the next render builds them again.
     */
    public void release() {
        try {
            // These GL calls need the context current on this thread; any error is only logged,
            // and the fields below are reset regardless, so the next frame rebuilds everything.
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            if (transformState != null && transformState.source != null) {
                GLES20.glDeleteProgram(transformState.source.programHandle);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        textureId = 0;
        transformState = null;
        programType = null;
    }

    /**
     * Where no working GL context exists (a JVM test run), ImageEditor renders here: the same 256-level
     * table that ToneCurveProgram.bindTexture uploads, applied to each pixel of a copy.
     */
    public Bitmap renderOnCpu() {
        if (bitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy allows setPixels and leaves the source untouched; Normal
        // returns it unfiltered.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (filterType == null || filterType == FilterType.Normal) {
            return output;
        }
        try {
            ToneCurveProgram curves = new ToneCurveShaderProgram(context, context.getResources().openRawResource(CURVE_FILES[filterType.ordinal()]));
            // Each channel's table also adds the shared RGB curve terms.
            int[] red = levelTable(curves.redSplineTerms, curves.rgbSplineTerms);
            int[] green = levelTable(curves.greenSplineTerms, curves.rgbSplineTerms);
            int[] blue = levelTable(curves.blueSplineTerms, curves.rgbSplineTerms);
            int w = output.getWidth();
            int h = output.getHeight();
            int[] pixels = new int[w * h];
            output.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                // Example: 0xFF804020 maps to alpha 0xFF kept, red[128], green[64], blue[32], each
                // shifted back into place.
                pixels[i] = (c & 0xFF000000) | (red[(c >> 16) & 255] << 16) | (green[(c >> 8) & 255] << 8) | blue[c & 255];
            }
            output.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return output;
    }

    public static int[] levelTable(ArrayList<Float> channelTerms, ArrayList<Float> rgbTerms) {
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            // Example: level 100 with a channel term of 10.5 and an RGB term of -3.2 gives 107.3,
            // stored as 107; level 250 plus 10 clamps to 255. Both lists need at least 256
            // entries.
            table[level] = (int) Math.min(Math.max(level + channelTerms.get(level) + rgbTerms.get(level), 0.0f), 255.0f);
        }
        return table;
    }
}

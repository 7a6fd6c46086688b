/*
 * Tone-curve program whose shader comes from the fragment_shader_2d_tone_curve raw resource
 * through GlUtil.createProgram and samples the image as GL_TEXTURE_2D. Curve loading, lookup-table
 * upload and drawing all come from ToneCurveProgram.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;


import com.velradex.backgroundchanger.eraser.R;

import java.io.InputStream;

public final class ToneCurveShaderProgram extends ToneCurveProgram {
    public ToneCurveShaderProgram(Context context, InputStream inputStream) {
        super(context, inputStream);
    }

    @Override
    public final int loadProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.fragment_shader_2d_tone_curve);
    }

    @Override
    public final int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
}

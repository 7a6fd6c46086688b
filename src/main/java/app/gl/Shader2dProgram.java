/*
 * Plain textured-quad program: it links the fragment_shader_2d raw resource through
 * GlUtil.createProgram and binds the image as GL_TEXTURE_2D, leaving drawing to GlProgram.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;


import com.velradex.backgroundchanger.eraser.R;

public final class Shader2dProgram extends GlProgram {
    public Shader2dProgram(Context context) {
        super(context);
    }

    @Override
    public final int loadProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.fragment_shader_2d);
    }

    @Override
    public final int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
}

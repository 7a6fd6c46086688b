/*
 * Wraps one linked GLES 2.0 shader program and draws a textured quad with it. The constructor gets
 * a program handle from loadProgram and, if it is non-zero, looks up the attribute and uniform
 * locations that draw feeds later. draw runs a fixed sequence: use the program, bindTexture,
 * setVertexData, clear, draw, disableAttributes, unbindTexture. Each step is an overridable
 * method, so subclasses can add textures or uniforms along the same path. Most GL errors are
 * caught and printed rather than thrown.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;


import java.nio.FloatBuffer;

public class GlProgram {

    public int positionLocation;
    public int programHandle;
    public int mvpMatrixLocation;
    public int texCoordLocation;
    public int spareLocationA;
    public int spareLocationB;
    public int texMatrixLocation;
    public int textureLocation;

    /**
     * A zero handle becomes an exception that the catch below prints. The object is still built,
     * but programHandle stays 0 and no locations are looked up.
     */
    public GlProgram(Context context) {
        try {
            int program = loadProgram(context);
            this.programHandle = program;
            if (program != 0) {
                getLocations();
                return;
            }
            throw new RuntimeException("Unable to create program");
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Draws vertexCount vertices as a triangle strip (mode 5), where four vertices make one quad.
     * Clearing to opaque black first means each call replaces the whole frame. Unbinding and
     * calling glUseProgram(0) at the end leave no program, attribute or texture binding behind.
     */
    public final void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, int strideBytes, float[] texMatrix, FloatBuffer texBuffer, int textureId) {
        try {
            GlUtil.checkGlError("draw start");
            try {
                GLES20.glUseProgram(this.programHandle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindTexture(textureId);
            setVertexData(mvpMatrix, vertexBuffer, strideBytes, texMatrix, texBuffer);
            try {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(16384);
                GLES20.glDrawArrays(5, 0, vertexCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            disableAttributes();
            unbindTexture();
            GLES20.glUseProgram(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both matrices are 4x4 float arrays read from index 0. Positions and texture coordinates are
     * two floats per vertex (5126 is GL_FLOAT). Texture coordinates use a fixed 8-byte stride,
     * meaning tightly packed pairs, while the caller supplies the position stride.
     */
    public void setVertexData(float[] mvpMatrix, FloatBuffer vertexBuffer, int strideBytes, float[] texMatrix, FloatBuffer texBuffer) {
        try {
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, strideBytes, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 8, texBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image goes on texture unit 0 (33984 is GL_TEXTURE0) and the sampler uniform is pointed
     * at that unit. The bind target comes from the subclass through textureTarget.
     */
    public void bindTexture(int textureId) {
        try {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(textureTarget(), textureId);
            GLES20.glUniform1i(textureLocation, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int loadProgram(Context context) {
        throw null;
    }

    /**
     * These names must match the shader sources; a name the shader lacks yields location -1.
     */
    public void getLocations() {
        try {
            textureLocation = GLES20.glGetUniformLocation(programHandle, "uTexture");
            positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
            mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
            texMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
            texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int textureTarget() {
        throw null;
    }

    public void disableAttributes() {
        try {
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbindTexture() {
        GLES20.glBindTexture(textureTarget(), 0);
    }
}

/*
 * Pairs a GlProgram with a MatrixCache and a 16-float matrix that the constructor sets to the 4x4
 * identity through android.opengl.Matrix.
 */
package transform;

import app.gl.GlProgram;

public final class TransformState {
    public final MatrixCache state;

    public final float[] matrix;
    public GlProgram source;

    public TransformState(GlProgram program) {
        state = new MatrixCache();
        matrix = new float[16];
        try {
            this.source = program;
            android.opengl.Matrix.setIdentityM(this.matrix, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds one pair of position and texture-coordinate buffers for a quad covering the whole
 * viewport, drawn as a triangle strip. Each instance fills its own buffers from the two shared
 * arrays, and vertexCount and strideBytes tell the reader how to walk them.
 */
package transform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The full-frame quad that TransformState draws: two floats per vertex for the position and two
 * for the texture coordinate, as a triangle strip.
 */
public final class MatrixCache {

    public static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Corners line up with the positions above, so clip-space (-1,-1) samples texture (0,0) and
     * (1,1) samples (1,1).
     */
    public static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texBuffer;
    public final int vertexCount;
    public final int strideBytes;

    public MatrixCache() {
        vertexBuffer = createFloatBuffer(FULL_RECTANGLE_COORDS);
        texBuffer = createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
        vertexCount = FULL_RECTANGLE_COORDS.length / 2;
        // Two floats of four bytes each, so both buffers advance 8 bytes per vertex.
        strideBytes = 2 * 4;
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // A direct buffer in native byte order is the layout GL vertex pointers read; 8 floats
        // take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // Rewinding is required: after put the position sits at the end, and a reader would find
        // no floats left.
        buffer.position(0);
        return buffer;
    }
}

/*
 * Applies photo-style tone curves on the GPU, with one shared RGB curve plus separate red, green
 * and blue curves. The constructor reads curve points from a binary stream in loadCurves. It then
 * turns each curve into 256 per-level offsets through a natural cubic spline, using
 * computeSplineTerms, interpolateCurve and solveSplineDerivatives, and creates a second texture.
 * On each bindTexture the offsets are combined into a 256x1 RGBA lookup table, uploaded to that
 * texture and given to the shader on texture unit 1, next to the image on unit 0. Failures at each
 * step are caught and printed rather than thrown.
 */
package app.gl;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;


import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ToneCurveProgram extends GlProgram {
    /**
     * Each curve array holds points with x and y in about 0..1, as built by loadCurves. The
     * SplineTerms list beside it holds one offset, y - x, for each input level 0..255, derived
     * from that curve.
     */
    public PointF[] blueCurve;
    public ArrayList<Float> blueSplineTerms;
    public PointF[] greenCurve;
    public ArrayList<Float> greenSplineTerms;
    public PointF[] rgbCurve;
    public ArrayList<Float> rgbSplineTerms;
    public PointF[] redCurve;
    public ArrayList<Float> redSplineTerms;
    /**
     * Receives the lookup table in bindTexture; it is created only after all four curves have been
     * processed.
     */
    public final int toneCurveTextureId;
    /**
     * Sampler uniform for the lookup table, set by getLocations while the superclass constructor
     * runs.
     */
    public int toneCurveLocation;

    /**
     * super(context) runs first, so the program is linked and toneCurveLocation is set before any
     * curve is read. Each channel is processed in its own try, so one failing curve does not stop
     * the others.
     */
    public ToneCurveProgram(Context context, InputStream inputStream) {
        super(context);
        try {
            loadCurves(inputStream);
            PointF[] rgbPoints = this.rgbCurve;
            try {
                this.rgbCurve = rgbPoints;
                this.rgbSplineTerms = computeSplineTerms(rgbPoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PointF[] redPoints = this.redCurve;
            try {
                this.redCurve = redPoints;
                this.redSplineTerms = computeSplineTerms(redPoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PointF[] greenPoints = this.greenCurve;
            try {
                this.greenCurve = greenPoints;
                this.greenSplineTerms = computeSplineTerms(greenPoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PointF[] bluePoints = this.blueCurve;
            try {
                this.blueCurve = bluePoints;
                this.blueSplineTerms = computeSplineTerms(bluePoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.toneCurveTextureId = GlUtil.createTexture(3553, null);
    }

    // Solves the tridiagonal system for the second derivatives of a natural cubic spline.
    public static ArrayList solveSplineDerivatives(Point[] points) {
        try {
            ArrayList derivatives;
            int count = points.length;
            // With fewer than two points there is no segment, so null is returned;
            // interpolateCurve then fails and returns null as well.
            if (count <= 1) {
                return null;
            }
            // Columns 0, 1 and 2 of each row hold the sub-diagonal, diagonal and super-diagonal of
            // the tridiagonal matrix, and rhs holds the slope differences. Points must be sorted
            // by x. Equal x values divide by zero in double arithmetic and give infinite or NaN
            // entries.
            double[][] matrix = new double[count][3];
            double[] rhs = new double[count];
            int row = 1;
            // The first and last rows are set to 1 with rhs 0, which forces a zero second
            // derivative at both ends.
            matrix[0][1] = 1.0;
            matrix[0][0] = 0.0;
            matrix[0][2] = 0.0;
            // Example: points (0,0), (128,64), (255,255) give row 1 = [128/6, 255/3, 127/6] and
            // rhs = 191/127 - 64/128, about 1.004.
            while (row < count - 1) {
                Point previous = points[row - 1];
                Point current = points[row];
                Point next = points[row + 1];
                matrix[row][0] = (double) (current.x - previous.x) / 6.0;
                matrix[row][1] = (double) (next.x - previous.x) / 3.0;
                matrix[row][2] = (double) (next.x - current.x) / 6.0;
                rhs[row] = ((double) (next.y - current.y) / (double) (next.x - current.x)) - ((double) (current.y - previous.y) / (double) (current.x - previous.x));
                row++;
            }
            rhs[0] = 0.0;
            rhs[count - 1] = 0.0;
            matrix[count - 1][1] = 1.0;
            matrix[count - 1][0] = 0.0;
            matrix[count - 1][2] = 0.0;
            int step = 1;
            // Forward elimination: each pass removes the sub-diagonal entry of row step using the
            // row above. Once step reaches count, back substitution runs from the bottom and
            // clears the super-diagonal, which leaves a diagonal system.
            while (true) {
                if (step >= count) {
                    for (int back = count - 2; back >= 0; back--) {
                        double factor = matrix[back][2] / matrix[back + 1][1];
                        double[] backRow = matrix[back];
                        backRow[1] = backRow[1] - (matrix[back + 1][0] * factor);
                        matrix[back][2] = 0.0;
                        rhs[back] = rhs[back] - (factor * rhs[back + 1]);
                    }
                    derivatives = new ArrayList(count);
                    int index = 0;
                    while (true) {
                        try {
                            if (index < count) {
                                // Each second derivative is rhs divided by the diagonal. In the
                                // three-point example the results are 0, then 1.004/85 (about
                                // 0.0118), then 0.
                                derivatives.add(Double.valueOf(rhs[index] / matrix[index][1]));
                                index++;
                            } else {
                                break;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            break;
                        }
                    }
                    return derivatives;
                }
                double factor = matrix[step][0] / matrix[step - 1][1];
                double[] stepRow = matrix[step];
                stepRow[1] = stepRow[1] - (matrix[step - 1][2] * factor);
                matrix[step][0] = 0.0;
                rhs[step] = rhs[step] - (factor * rhs[step - 1]);
                step++;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or empty array. The points are sorted by x on a cloned array, so the
     * caller's array keeps its order. They are then scaled to integers 0..255 by truncation; for
     * example, 0.5 becomes 127.
     */
    public static ArrayList computeSplineTerms(PointF[] curvePoints) {
        ArrayList terms = null;
        if (curvePoints == null) {
            return null;
        }
        try {
            if (curvePoints.length <= 0) {
                return null;
            }
            PointF[] sortedPoints = (PointF[]) curvePoints.clone();
            Arrays.sort(sortedPoints, new PointXComparator());
            Point[] points = new Point[sortedPoints.length];
            int index = 0;
            while (index < curvePoints.length) {
                PointF pointF = sortedPoints[index];
                points[index] = new Point((int) (pointF.x * 255.0f), (int) (pointF.y * 255.0f));
                index++;
            }
            // Yields one rounded output per integer level from the first point up to the last. A
            // null result makes the get below throw, and the method then returns null because
            // terms is still unset.
            ArrayList curve = interpolateCurve(points);
            int x = ((Point) curve.get(0)).x;
            // Levels below the first x get output 0. Points are inserted from x - 1 down to 0 at
            // the front of the list.
            if (x > 0) {
                while (x > 0) {
                    x--;
                    curve.add(0, new Point(x, 0));
                }
            }
            // Levels after the last x are filled with output 255; for example, a curve whose last
            // x is 249 gets (250,255) through (255,255).
            int lastX = ((Point) curve.get(curve.size() - 1)).x;
            if (lastX < 255) {
                do {
                    lastX++;
                    if (lastX > 255) {
                        break;
                    }
                    curve.add(new Point(lastX, 255));
                } while (lastX < 255);
            }
            // Each term is the signed distance from (x, x) to (x, y), which reduces to y - x:
            // (100,130) gives 30 and (100,70) gives -30. bindTexture adds the level back to
            // recover the curve output. An exception after this point returns the partly filled
            // list.
            terms = new ArrayList(curve.size());
            Iterator iterator = curve.iterator();
            while (iterator.hasNext()) {
                Point point = (Point) iterator.next();
                Point diagonal = new Point(point.x, point.x);
                float distance = (float) Math.sqrt(Math.pow((double) (diagonal.x - point.x), 2.0d) + Math.pow((double) (diagonal.y - point.y), 2.0d));
                if (diagonal.y > point.y) {
                    distance = -distance;
                }
                terms.add(Float.valueOf(distance));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return terms;
    }

    /**
     * Evaluates the natural cubic spline at every integer x from each point up to, but not
     * including, the next one, then clamps to 0..255 and rounds. Returns null when the derivatives
     * are missing.
     */
    public static ArrayList interpolateCurve(Point[] points) {
        ArrayList curve = null;
        int count;
        try {
            ArrayList derivatives = solveSplineDerivatives(points);
            count = derivatives.size();
            if (count < 1) {
                return null;
            }
            double[] secondDerivatives = new double[count];
            for (int index = 0; index < count; index++) {
                secondDerivatives[index] = ((Double) derivatives.get(index)).doubleValue();
            }
            curve = new ArrayList(count + 1);
            for (int segment = 0; segment < count - 1; segment++) {
                Point start = points[segment];
                Point end = points[segment + 1];
                for (int x = start.x; x < end.x; x++) {
                    double t = ((double) (x - start.x)) / ((double) ((end.x - start.x)));
                    double u = 1.0d - t;
                    // t runs from 0 to 1 across the segment and u = 1 - t. y is the straight-line
                    // value plus a correction from the two second derivatives, scaled by the
                    // squared segment width over 6. Example: segment (0,0)-(128,64) with
                    // derivatives 0 and 0.0118, at x 64: t = 0.5, the linear value is 32, and the
                    // correction is 0.0118 x -0.375 x 16384/6, about -12.1. So y is about 19.9 and
                    // 20 is stored.
                    double y = (u * ((double) start.y)) + (((double) end.y) * t) + ((((((t * t) * t) - t) * secondDerivatives[segment + 1]) + ((((u * u) * u) - u) * secondDerivatives[segment])) * ((((double) ((end.x - start.x))) * ((double) ((end.x - start.x)))) / 6.0d));
                    if (y > 255.0d) {
                        y = 255.0d;
                    } else if (y < 0.0d) {
                        y = 0.0d;
                    }
                    curve.add(new Point(x, (int) Math.round(y)));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return curve;
        }
        // Points spanning 0..255 produce x 0..254, which is 255 entries, so the last point is
        // appended to reach the 256 entries bindTexture needs. For other spans the last point is
        // left out, and the 255 padding in computeSplineTerms fills the end.
        if (curve.size() == 255) {
            curve.add(points[points.length - 1]);
        }
        return curve;
    }

    /**
     * Reads a big-endian 16-bit value from two bytes. At end of stream, read() returns -1, so the
     * result turns negative instead of throwing.
     */
    public static short readShort(InputStream inputStream) throws IOException {
        return (short) ((inputStream.read() << 8) | inputStream.read());
    }

    @Override
    public final void setVertexData(float[] mvpMatrix, FloatBuffer vertexBuffer, int strideBytes, float[] texMatrix, FloatBuffer texBuffer) {
        super.setVertexData(mvpMatrix, vertexBuffer, strideBytes, texMatrix, texBuffer);
    }

    /**
     * The image goes on unit 0 through super. The lookup texture then goes on unit 1 (33985 is
     * GL_TEXTURE1), the sampler is set to 1, and unit 1 stays active afterwards. The table is
     * rebuilt and uploaded on every bind, but only when all four term lists have at least 256
     * entries; otherwise the texture keeps its earlier contents. A null list throws into the
     * catch.
     */
    @Override
    public final void bindTexture(int textureId) {
        super.bindTexture(textureId);
        try {
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, this.toneCurveTextureId);
            GLES20.glUniform1i(this.toneCurveLocation, 1);
            if (this.redSplineTerms.size() >= 256 && this.greenSplineTerms.size() >= 256 && this.blueSplineTerms.size() >= 256 && this.rgbSplineTerms.size() >= 256) {
                // 256x1 RGBA lookup table combining each channel curve with the shared RGB curve
                byte[] table = new byte[1024];
                for (int level = 0; level < 256; level++) {
                    int offset = level * 4;
                    // Each output is level + channel term + RGB term, which equals channel output
                    // + RGB output - level, clamped to 0..255. For example, level 100 with red
                    // term 30 and RGB term -10 gives 120. Bytes are stored R, G, B, A at offsets
                    // 0..3, and alpha -1 is byte 0xFF, fully opaque.
                    table[offset + 2] = (byte) (((int) Math.min(Math.max(((float) level) + this.blueSplineTerms.get(level).floatValue() + this.rgbSplineTerms.get(level).floatValue(), 0.0f), 255.0f)) & 255);
                    table[offset + 1] = (byte) (((int) Math.min(Math.max(((float) level) + this.greenSplineTerms.get(level).floatValue() + this.rgbSplineTerms.get(level).floatValue(), 0.0f), 255.0f)) & 255);
                    table[offset] = (byte) (((int) Math.min(Math.max(((float) level) + this.redSplineTerms.get(level).floatValue() + this.rgbSplineTerms.get(level).floatValue(), 0.0f), 255.0f)) & 255);
                    table[offset + 3] = -1;
                }
                // 6408 and 5121 are GL_RGBA and GL_UNSIGNED_BYTE, giving a 256-wide, 1-high
                // texture with 4 bytes per texel that matches the 1024-byte table.
                GLES20.glTexImage2D(3553, 0, 6408, 256, 1, 0, 6408, 5121, ByteBuffer.wrap(table));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the GlProgram constructor before this class's constructor body, so the sampler
     * location is ready before the first bind.
     */
    @Override
    public final void getLocations() {
        super.getLocations();
        try {
            this.toneCurveLocation = GLES20.glGetUniformLocation(this.programHandle, "toneCurveTexture");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void disableAttributes() {
        super.disableAttributes();
    }

    @Override
    public final void unbindTexture() {
        super.unbindTexture();
        try {
            GLES20.glBindTexture(3553, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Curve data: a header value, the curve count, then per curve its point count and (y, x) pairs in 0..255.
    public final void loadCurves(InputStream inputStream) {
        // The first value is read and discarded. For each curve the point count is read, and then
        // that many (y, x) pairs.
        try {
            readShort(inputStream);
            short curveCount = readShort(inputStream);
            ArrayList curves = new ArrayList(curveCount);
            for (int curveIndex = 0; curveIndex < curveCount; curveIndex++) {
                short pointCount = readShort(inputStream);
                PointF[] curvePoints = new PointF[pointCount];
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                    short y = readShort(inputStream);
                    short x = readShort(inputStream);
                    // Scaling by 0.003921569 (about 1/255) turns a stored 255 into about 1.0;
                    // computeSplineTerms multiplies by 255 again.
                    curvePoints[pointIndex] = new PointF(((float) x) * 0.003921569f, ((float) y) * 0.003921569f);
                }
                curves.add(curvePoints);
            }
            // The stream is closed only when every read succeeds.
            inputStream.close();
            // The first four curves become RGB, red, green and blue, in that order. With fewer
            // than four, the failing get throws into the catch, and the fields already set stay
            // set.
            this.rgbCurve = (PointF[]) curves.get(0);
            this.redCurve = (PointF[]) curves.get(1);
            this.greenCurve = (PointF[]) curves.get(2);
            this.blueCurve = (PointF[]) curves.get(3);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

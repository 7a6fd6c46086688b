// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer (HMS ML Kit is not served). It computes a
// real foreground from the input bitmap:
//  1. a colour model of the background: the border pixels (a band of ~1% of the short side) of the top edge
//     and of the upper three quarters of the sides (a person usually reaches the bottom edge) are binned
//     (32 levels per channel) and the bins holding at least 0.5% of them give up to 16 mean colours;
//  2. a tolerance from how well that model fits the border (40 + 2 x mean distance, kept in 30..90);
//  3. a flood fill from all four borders over pixels close to the model (or transparent, or close to the pixel they
//     are reached from while still near the model, so soft gradients and shadows go with the background);
//  4. foreground specks smaller than 1/2000 of the image (at least 16 px) go to the background.
// The result has the input's width and height; background pixels are exactly 0, subject pixels keep their
// colour. asyncAnalyseFrame computes at once on the calling thread and completes its Task on the main thread,
// so listeners run after it returns; a frame without a bitmap fails with an MLException.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MLImageSegmentationAnalyzer {

    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        final TaskCompletionSource<MLImageSegmentation> source = new TaskCompletionSource<>();
        Bitmap bitmap = frame == null ? null : frame.readBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            source.setException(new MLException("The frame has no bitmap.", MLException.ILLEGAL_PARAMETER));
            return source.getTask();
        }
        try {
            source.setResult(segment(bitmap));
        } catch (Exception e) {
            source.setException(e instanceof MLException ? e : new MLException(String.valueOf(e), MLException.INNER));
        }
        return source.getTask();
    }

    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame frame) {
        SparseArray<MLImageSegmentation> out = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.readBitmap();
        if (bitmap != null) {
            out.put(0, segment(bitmap));
        }
        return out;
    }

    public MLImageSegmentationSetting getSetting() {
        return setting;
    }

    public void stop() throws IOException {
    }

    private static int dist2(int a, int b) {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
        int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
        int db = (a & 0xFF) - (b & 0xFF);
        return dr * dr + dg * dg + db * db;
    }

    private static int nearest2(int c, int[] centres) {
        int best = Integer.MAX_VALUE;
        for (int m : centres) {
            int d = dist2(c, m);
            if (d < best) {
                best = d;
            }
        }
        return best;
    }

    static MLImageSegmentation segment(Bitmap input) {
        Bitmap src = input.getConfig() == Bitmap.Config.ARGB_8888 ? input : input.copy(Bitmap.Config.ARGB_8888, false);
        final int w = src.getWidth();
        final int h = src.getHeight();
        final int n = w * h;
        int[] px = new int[n];
        src.getPixels(px, 0, w, 0, 0, w, h);

        // 1. border pixels and their colour model
        int band = Math.max(1, Math.min(w, h) / 100);
        List<Integer> border = new ArrayList<>();
        // the model comes from the top edge and the upper three quarters of the sides: a person
        // usually reaches the bottom edge, so the bottom does not say what the background is
        List<Integer> modelBorder = new ArrayList<>();
        int sideLimit = Math.max(band, h * 3 / 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x < band || y < band || x >= w - band || y >= h - band) {
                    border.add(y * w + x);
                    if (y < band || ((x < band || x >= w - band) && y < sideLimit)) {
                        modelBorder.add(y * w + x);
                    }
                }
            }
        }
        long[] count = new long[512];
        long[] sr = new long[512];
        long[] sg = new long[512];
        long[] sb = new long[512];
        int opaqueBorder = 0;
        for (int i : modelBorder) {
            int c = px[i];
            if (Color.alpha(c) == 0) {
                continue;
            }
            opaqueBorder++;
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            int bin = ((r >> 5) << 6) | ((g >> 5) << 3) | (b >> 5);
            count[bin]++;
            sr[bin] += r;
            sg[bin] += g;
            sb[bin] += b;
        }
        Integer[] bins = new Integer[512];
        for (int i = 0; i < 512; i++) {
            bins[i] = i;
        }
        final long[] cnt = count;
        Arrays.sort(bins, (a, b) -> Long.compare(cnt[b], cnt[a]));
        List<Integer> model = new ArrayList<>();
        long minCount = Math.max(1, opaqueBorder / 200);
        for (int i = 0; i < 512 && model.size() < 16; i++) {
            int bin = bins[i];
            if (count[bin] < minCount) {
                break;
            }
            model.add(Color.rgb((int) (sr[bin] / count[bin]), (int) (sg[bin] / count[bin]), (int) (sb[bin] / count[bin])));
        }
        int[] centres = new int[model.size()];
        for (int i = 0; i < centres.length; i++) {
            centres[i] = model.get(i);
        }

        // 2. tolerance
        double spread = 0;
        if (centres.length > 0 && opaqueBorder > 0) {
            for (int i : modelBorder) {
                if (Color.alpha(px[i]) != 0) {
                    spread += Math.sqrt(nearest2(px[i], centres));
                }
            }
            spread /= opaqueBorder;
        }
        int t = (int) Math.max(30, Math.min(90, 40 + 2 * spread));
        int t2 = t * t;
        int near2 = (int) ((1.6 * t) * (1.6 * t));
        int step2 = (t / 4) * (t / 4);

        // 3. flood fill of the background from the border
        boolean[] bg = new boolean[n];
        int[] queue = new int[n];
        int head = 0;
        int tail = 0;
        for (int i : border) {
            int c = px[i];
            if (!bg[i] && (Color.alpha(c) == 0 || (centres.length > 0 && nearest2(c, centres) < t2))) {
                bg[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int p = queue[head++];
            int x = p % w;
            int y = p / w;
            for (int k = 0; k < 4; k++) {
                int qx = x + (k == 0 ? 1 : k == 1 ? -1 : 0);
                int qy = y + (k == 2 ? 1 : k == 3 ? -1 : 0);
                if (qx < 0 || qy < 0 || qx >= w || qy >= h) {
                    continue;
                }
                int q = qy * w + qx;
                if (bg[q]) {
                    continue;
                }
                int c = px[q];
                boolean join;
                if (Color.alpha(c) == 0) {
                    join = true;
                } else if (centres.length == 0) {
                    join = false;
                } else {
                    int d = nearest2(c, centres);
                    join = d < t2 || (d < near2 && dist2(c, px[p]) < step2);
                }
                if (join) {
                    bg[q] = true;
                    queue[tail++] = q;
                }
            }
        }

        // 4. small foreground specks go to the background
        int minPart = Math.max(16, n / 2000);
        boolean[] seen = new boolean[n];
        for (int s = 0; s < n; s++) {
            if (bg[s] || seen[s]) {
                continue;
            }
            head = 0;
            tail = 0;
            queue[tail++] = s;
            seen[s] = true;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w;
                int y = p / w;
                for (int k = 0; k < 4; k++) {
                    int qx = x + (k == 0 ? 1 : k == 1 ? -1 : 0);
                    int qy = y + (k == 2 ? 1 : k == 3 ? -1 : 0);
                    if (qx < 0 || qy < 0 || qx >= w || qy >= h) {
                        continue;
                    }
                    int q = qy * w + qx;
                    if (!bg[q] && !seen[q]) {
                        seen[q] = true;
                        queue[tail++] = q;
                    }
                }
            }
            if (tail < minPart) {
                for (int i = 0; i < tail; i++) {
                    bg[queue[i]] = true;
                }
            }
        }

        int[] fg = new int[n];
        int[] gray = new int[n];
        byte[] masks = new byte[n];
        for (int i = 0; i < n; i++) {
            if (bg[i]) {
                fg[i] = 0;
                gray[i] = Color.BLACK;
            } else {
                fg[i] = px[i];
                gray[i] = Color.WHITE;
                masks[i] = 1;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        foreground.setPixels(fg, 0, w, 0, 0, w, h);
        Bitmap grayscale = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        grayscale.setPixels(gray, 0, w, 0, 0, w, h);
        return new MLImageSegmentation(foreground, grayscale, masks, input);
    }
}

package functions;

import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.rxjava3.functions.Function;

/**
 * Downloads the image the user picked (activity.lastQuery holds its URL), decodes it at full size
 * and saves it into activity.saveDirectory. Returns the saved file's path, or null when the
 * download or the decode fails.
 */
public final class SearchFunction implements Function<String, String> {
    public final SearchActivity activity;

    public SearchFunction(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String apply(String ignored) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.lastQuery).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream inputStream = connection.getInputStream()) {
                android.graphics.Bitmap bitmap = activity.decodeSampled(inputStream, 0);
                if (bitmap != null) {
                    return activity.saveBitmap(bitmap);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

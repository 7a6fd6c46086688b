/*
 * Builds a Google Custom Search image request URL from a query, a start offset and optional
 * filters, and sends it through the HTTP client to the given callback. The key and engine id are
 * static strings set up in the constructor. buildFilterQuery turns the filters into extra query
 * parameters.
 */
package app.search;

import android.content.Context;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ImageSearchClient {
    public static String apiKey;
    public static String searchEngineId = "";
    public final http.HttpClient httpClient = new http.HttpClient();

    public ImageSearchClient() {
        // The request parameters are assembled once and shared by all instances.
        if (apiKey == null) {
            String string = String.valueOf(9);
            String string2 = String.valueOf(8) + "";
            apiKey = "" + string + "" + string2 + "";
        }
        if (searchEngineId == null) {
            String strConcat = "462".concat(":");
            searchEngineId = "" + "" + "" + strConcat + "" + "";
        }
    }

    /**
     * Adds a parameter only for a filter that is set and not "Any", and siteSearch only when it is
     * non-empty. Example: color "red", size "Any", type "photo" and no site give
     * "&imgDominantColor=red&imgType=photo".
     */
    public static String buildFilterQuery(SearchFilters searchFilters) {
        String str;
        String str2 = searchFilters.dominantColor;
        if (str2 != null && !str2.equals("Any")) {
            str = "&imgDominantColor=" + searchFilters.dominantColor;
        } else {
            str = "";
        }
        String str3 = searchFilters.imageSize;
        if (str3 != null && !str3.equals("Any")) {
            StringBuilder sbB = new StringBuilder(str).append("&imgSize=");
            sbB.append(searchFilters.imageSize);
            str = sbB.toString();
        }
        String str4 = searchFilters.imageType;
        if (str4 != null && !str4.equals("Any")) {
            StringBuilder sbB2 = new StringBuilder(str).append("&imgType=");
            sbB2.append(searchFilters.imageType);
            str = sbB2.toString();
        }
        String str5 = searchFilters.siteSearch;
        return (str5 == null || str5.equals("")) ? str : new StringBuilder(str).append("&siteSearch=").append(searchFilters.siteSearch).toString();
    }

    public final void search(String query, int i, SearchFilters searchFilters, Context context, SearchActivity.SearchCallback callback) {
        try {
            // The query is URL-encoded as UTF-8; i is sent unchanged as the start parameter, for
            // example 11 for the second page.
            String strConcat = "" + URLEncoder.encode(query, "utf-8") + "&start=" + i + "";
            String str = searchEngineId;
            String strConcat2 = strConcat + str + "&searchType=image" + buildFilterQuery(searchFilters) + "&key=" + apiKey;
            this.httpClient.get("https://www.googleapis.com/customsearch/v1?" + strConcat2, callback);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and the user sees a not-found toast.
            e.printStackTrace();
            Toast.makeText(context, R.string.search_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}

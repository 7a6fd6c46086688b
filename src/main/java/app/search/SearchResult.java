/*
 * Wraps one search result item from JSON and keeps only its link.
 */
package app.search;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResult implements Serializable {
    public String link;

    public SearchResult(JSONObject jSONObject) {
        try {
            // The link is set before the other reads, so it survives their failure; a missing key
            // is only printed.
            this.link = jSONObject.getString("link");
            jSONObject.getString("title");
            jSONObject.getJSONObject("image").getString("thumbnailLink");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

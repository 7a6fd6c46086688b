/*
 * Serializable search filter choices; "Any" or an empty site means no filter.
 */
package app.search;

import java.io.Serializable;

public final class SearchFilters implements Serializable {
    public String imageSize = "Any";
    public String dominantColor = "Any";
    public String imageType = "Any";
    public String siteSearch = "";
}

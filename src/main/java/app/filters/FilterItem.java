package app.filters;

import app.gl.ImageFilters.FilterType;

/**
 * One entry of a filter strip: the preset and the drawable of its thumbnail.
 */
public class FilterItem {
    public FilterType filterType;
    public int thumbnailId;

    public FilterItem(FilterType filterType, int thumbnailId) {
        this.filterType = filterType;
        this.thumbnailId = thumbnailId;
    }
}

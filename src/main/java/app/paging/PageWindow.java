/*
 * Bare holder of two mutable ints, size and start, used as a paging callback.
 */
package app.paging;

public final class PageWindow implements pagination.PagingCallback {
    public int size;
    public int start;
}

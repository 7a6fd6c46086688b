/*
 * Maps a Cursor to true when it has at least one row and to false when it is empty.
 */
package app.listeners3;

import android.database.Cursor;

public final class HasRowsMapper implements b0_2.a_2
{
    @Override
    public final Object apply(Object obj) {
        final Cursor cursor = (Cursor) obj;
        return Boolean.valueOf(cursor.getCount() > 0);
    }
}

/*
 * Turns every remaining row of an event cursor into a built event wrapped with its row id, and
 * appends each one to a caller-supplied list. The payload comes from one of two places: the row's
 * own blob when column 7 is set, or chunks read from the event_payloads table through database.o()
 * and joined in sequence order. apply always returns null, so callers read the results only from
 * the events list.
 */
package app.listeners3;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventRowReader implements b0_2.a_2
{
    public final b0_2 database;
    /**
     * Output list that is owned by the caller and filled by apply; rows are appended in cursor
     * order and nothing is cleared first.
     */
    public final List events;
    public final n5.s_2 encoder;
    public EventRowReader(b0_2 database, ArrayList events, n5.s_2 encoder) {
        this.database = database;
        this.events = events;
        this.encoder = encoder;
    }

    @Override
    public final Object apply(final Object o) {
        Cursor cursor = (Cursor)o;
        b0_2 store = database;
        while (cursor.moveToNext()) {
            long long1 = cursor.getLong(0);
            // A nonzero column 7 means column 5 holds the whole payload; zero means the bytes live
            // in event_payloads rows keyed by this event id.
            boolean b = cursor.getInt(7) != 0;
            n5.h_2.a_2 builder = new n5.h_2.a_2();
            builder.f = new HashMap();
            builder.d(cursor.getString(1));
            builder.d = cursor.getLong(2);
            builder.e = cursor.getLong(3);
            k5.c_2 encoding;
            String s;
            if (b) 
            {
                s = cursor.getString(4);
                if (s == null) {
                    // A null encoding name in column 4 falls back to the shared default b0_2.f.
                    encoding = b0_2.f;
                } else {
                    encoding = new k5.c_2(s);
                }
                byte[] array2 = cursor.getBlob(5);
                builder.c(new n5.m_2(encoding, array2));
            }
            else 
            {
                s = cursor.getString(4);
                if (s == null) {
                    encoding = b0_2.f;
                } else {
                    encoding = new k5.c_2(s);
                }
                // Ordering by sequence_num makes the concatenation below rebuild the chunks in
                // their stored order.
                Cursor payloadCursor = store.o().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] { String.valueOf(long1) }, null, null, "sequence_num");
                byte[] array3;
                try {
                    int i = 0;
                    ArrayList<byte[]> list = new ArrayList<byte[]>();
                    while (payloadCursor.moveToNext()) {
                        final byte[] blob = payloadCursor.getBlob(0);
                        list.add(blob);
                        i += blob.length;
                    }
                    // The first pass sums the chunk lengths and the second copies each chunk at a
                    // running offset. Chunks of 3 and 2 bytes give a 5-byte array, with the second
                    // chunk starting at offset 3. No chunks gives an empty array.
                    array3 = new byte[i];
                    int n = 0;
                    for (int index = 0; index < list.size(); index++) {
                        byte[] array4 = list.get(index);
                        System.arraycopy(array4, 0, array3, n, array4.length);
                        n += array4.length;
                    }
                } finally {
                    // The payload cursor is closed even when reading a chunk throws.
                    payloadCursor.close();
                }
                builder.c(new n5.m_2(encoding, array3));
            }
            // Column 6 may be null, and in that case builder.b keeps its default.
            if (!cursor.isNull(6)) {
                builder.b = cursor.getInt(6);
            }
            final n5.h_2 b2 = builder.b();
            b_2 b3 = new b_2(long1, encoder, b2);
            events.add(b3);
        }
        return null;
    }
}

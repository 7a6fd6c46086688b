/*
 * Stateless callback object that serves four small interfaces at once. It reports the app's target
 * SDK as text, hands JSON reading to v9.a_2.d, advances a Cursor by one row, and ignores whatever
 * e receives.
 */
package app.listeners3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import java.io.IOException;

public final class DefaultCallbacks implements b0_2.a_2, gb.f_2.a_2, xa.a_2.a_3, v9.a_2.a_3
{
    public DefaultCallbacks() {
    }

    @Override
    public final void e(xa.b_2 sink) {
    }

    @Override
    public final String a(Context context) {
        // Appending the int to an empty string turns a target SDK of 33 into "33". With no
        // ApplicationInfo the result stays empty.
        String targetSdkVersion = "";
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null) {
            targetSdkVersion += appInfo.targetSdkVersion;
        } else {
            targetSdkVersion = "";
        }
        return targetSdkVersion;
    }

    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        return v9.a_2.d(jsonReader);
    }

    @Override
    public final Object apply(Object cursor) {
        // The result is the Boolean from moveToNext, which is false once the cursor is past its
        // last row.
        return ((Cursor) cursor).moveToNext();
    }
}

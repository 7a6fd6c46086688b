package app.listeners3;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.imaging.MediaStoreHelper;
import app.permission.PermissionHelper;

/**
 * What this does depends on which interface method is called. For apply, kind 0 reads a cursor and
 * any other value saves the blending preview.
 */
public final class MultiCallback implements b0_2.a_2, xa.a_2.a_3, Continuation, eg.d_2, PermissionHelper.GrantedCallback 
{
    public final Object target;
    public final int kind;
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void e(xa.b_2 sink)
    {
        o9.b_2 stateHolder = (o9.b_2) target;
        androidx.appcompat.widget.n_2 logger = androidx.appcompat.widget.n_2.d;
        logger.b("AnalyticsConnector now available.");
        d9.a_2 connector = (d9.a_2) sink.get();
        c6.h_2 helper = new c6.h_2(connector);
        o9.c_2 handler = new o9.c_2();
        d9.b_2 registration = connector.c("clx", handler);
        if (registration == null) 
        {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
              Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            if ((registration = connector.c("crash", handler)) != null) {
              Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (registration != null) 
        {
            logger.b("Registered Firebase Analytics listener.");
            q9.d_2 queue = new q9.d_2(0);
            q9.c_2 timeout = new q9.c_2(helper, TimeUnit.MILLISECONDS);
            // Under the stateHolder lock, entries already held in stateHolder.c are copied into
            // the new queue. The handler and stateHolder then share the same queue and timeout.
            synchronized (stateHolder) {
                Iterator<r9.a_2> it;
                for (it = ((ArrayList<r9.a_2>) stateHolder.c).iterator(); it.hasNext();)
                {
                    r9.a_2 pending = it.next();
                    queue.b(pending);
                }
                handler.b = queue;
                handler.a = timeout;
                stateHolder.b = queue;
                stateHolder.a = timeout;
            }
        } else {
            logger.n("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final void onGranted() {
        OthersActivity othersActivity = (OthersActivity) target;
        int i = OthersActivity.DEFAULT_INT;
        Intent intent = new Intent(othersActivity.getApplicationContext(), PhotoSelectionActivity.class);
        intent.putExtra("from_main", false);
        intent.putExtra("from_echo", true);
        othersActivity.startActivity(intent);
    }

    @Override
    public final Object apply(Object s) {
        switch (kind) {
            default: {
                final String s2 = (String) s;
                final Bitmap previewBitmap = ((BlendingActivity) target).previewBitmap;
                Uri saveBitmapWithOptions = null;
                // The string argument is unused. Null is returned when there is no preview bitmap.
                if (previewBitmap != null) {
                    saveBitmapWithOptions = MediaStoreHelper.saveBitmapWithOptions(((BlendingActivity) target).getApplicationContext(), ((BlendingActivity) target).previewBitmap, ((BlendingActivity) target).timestamp, ((BlendingActivity) target).disposables);
                }
                return saveBitmapWithOptions;
            }
            case 0: {
                final Cursor cursor = (Cursor)s;
                b0_2 sqLiteDatabaseHelper = (b0_2) target;
                // Each row passes its int id (column 0) and the string in column 1 to j, marked
                // MAX_RETRIES_REACHED.
                while (cursor.moveToNext()) {
                    final int int1 = cursor.getInt(0);
                    final String string = cursor.getString(1);
                    sqLiteDatabaseHelper.j(int1, q5.c_2.a_2.MAX_RETRIES_REACHED, string);
                }
                return null;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) target;
        ExecutorService executorService = s9.i0_2.a;
        // Copies the task outcome into the source. The trySet calls leave an already-completed
        // source unchanged.
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task with no exception throws here instead of completing the source.
            Objects.requireNonNull(exception);
            source.trySetException(exception);
        }
        return null;
    }
}

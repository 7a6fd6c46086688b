/*
 * Runs one of two jobs chosen by kind. Kind 0 schedules delayed startup work on the main thread.
 * Any other kind handles a closed full-screen ad by notifying its callback and recording the time.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.velradex.backgroundchanger.eraser.ads.AdsManager;

import java.util.Date;
import java.util.Random;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTask(int kind,Object first,Object second) {

        this.kind = kind;
        this.first = first;
        this.second= second;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.first;
                Context context = (Context) this.second;
                profileInstallerInitializer.getClass();
                // On API 28 and above, the main-looper handler comes from a helper on the
                // initializer's nested class. Older versions build a plain Handler on the main
                // looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                int bound = Math.max(1000, 1);
                // start the background work after a random delay of 5 to 6 seconds
                handler.postDelayed(new ExecutorTask(context,0), random.nextInt(bound) + 5000);
                break;
            }
            default: {


                AdsManager.FullScreenCallback fullScreenCallback = (AdsManager.FullScreenCallback) this.first;
                AdsManager.AdCloseCallback adCloseCallback = (AdsManager.AdCloseCallback) this.second;
                fullScreenCallback.getClass();

                // The close callback runs before the timestamp is written. apply() stores the time
                // asynchronously, as milliseconds since the epoch.
                adCloseCallback.onAdClosed();
                SharedPreferences.Editor edit = fullScreenCallback.outer.preferences.edit();
                edit.putLong("fullScreenAdsShownTime", new Date().getTime());
                edit.apply();
                break;
                }

      }
   }

}

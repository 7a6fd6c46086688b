/*
 * One click handler whose behaviour depends on the action code given at construction: 0 opens a
 * favorites item, 1 starts sign-in, and any other value runs an info dialog's callback. What
 * target and payload hold depends on that code. Each branch casts them to the types it expects, so
 * a mismatched pairing throws ClassCastException on click.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialog.InfoDialog;
import app.background.EffectProcessor;
import app.background.FrameDownloader;

import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class ActionClickListener10 implements View.OnClickListener {
    public final int action;
    public final Object payload;
    public final Object target;

    public ActionClickListener10(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                FavoritesActivity.FavoritesAdapter adapter = (FavoritesActivity.FavoritesAdapter) obj2;
                FavoritesActivity.FavoritesAdapter.FavoritesViewHolder holder = (FavoritesActivity.FavoritesAdapter.FavoritesViewHolder) obj;
                Context context = adapter.context;
                // Without a network connection the click ends with a toast and nothing is opened.
                if (!app.ads.util.NetworkChecker.isNetworkAvailable(context)) {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A detached holder reports -1 here, so items.get throws and the exception is
                    // printed below.
                    int adapterPosition = holder.getAdapterPosition();
                    Object obj3 = adapter.items.get(adapterPosition);
                    // Items are either Photo or PresetData; anything that is not a Photo is cast
                    // to PresetData.
                    if (obj3 instanceof Photo) {
                        new EffectProcessor(context, (Photo) obj3);
                    } else {
                        new FrameDownloader(context, (PresetData) obj3, adapter.activity.predefinedFramesPath);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                LoginActivity loginActivity = (LoginActivity) obj2;
                androidx.activity.result.ActivityResultLauncher<Intent> activityResultLauncher = (androidx.activity.result.ActivityResultLauncher<Intent>) obj;
                int flag = LoginActivity.DEFAULT_FLAG;
                // Each click builds a fresh AuthManager and stores it in the activity, replacing
                // any earlier one, before launching the sign-in Intent.
                loginActivity.signInHelper = new app.signin.AuthManager(loginActivity.getApplicationContext(), loginActivity);
                loginActivity.signInHelper.launchSignInIntent(activityResultLauncher);
                return;
            default:
                InfoDialog infoDialog = (InfoDialog) obj2;
                observers.Observer observer = (observers.Observer) obj;
                infoDialog.getClass();
                // The callback runs before the dismiss and nothing catches here, so an exception
                // from onAction leaves the dialog open.
                observer.onAction();
                infoDialog.dialog.dismiss();
                return;
        }
    }
}

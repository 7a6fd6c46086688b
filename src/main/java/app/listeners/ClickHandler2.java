/*
 * Click listener that serves two screens, picked by kind. Kind 0 treats target as BlendingActivity
 * and container as a LinearLayout, plays the button animation on that layout and opens
 * StickersActivity for a result. Any other kind treats target as Echo and container as a
 * RecyclerView, and switches Echo's editing card to its font panel. The casts follow kind and run
 * before the try block, so a mismatched target or container throws ClassCastException there.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class ClickHandler2 implements View.OnClickListener {
    public final BaseActivity target;
    public final ViewGroup container;
    public final int kind;

    public ClickHandler2(BaseActivity target, ViewGroup container, int kind) {
        this.kind = kind;
        this.target = target;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BlendingActivity activity = (BlendingActivity) target;
                LinearLayout layout = (LinearLayout) container;
                int unused = BlendingActivity.MODE_DEFAULT;
                
                try {
                    layout.startAnimation(activity.buttonAnimation);
                    Context context = activity.getApplicationContext();
                    // Request code 1000 identifies this launch when its result comes back to
                    // BlendingActivity.
                    activity.startActivityForResult(new Intent(context, StickersActivity.class), 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default: {
                Echo echo = (Echo) target;
                RecyclerView recyclerView = (RecyclerView) container;
                int unused = Echo.CLICK_NONE;
                
                try {
                    echo.getApplicationContext();
                    // A new layout manager and a new FontAdapter are installed on every click, so
                    // the font list is rebuilt from scratch each time.
                    GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper();
                    recyclerView.setLayoutManager(layoutManager);
                    echo.fontAdapter = echo.new FontAdapter();
                    recyclerView.setAdapter(echo.fontAdapter);

                    // Of the three option panels only the font panel stays visible; the colour and
                    // size panels are hidden.
                    echo.decorateCard.setVisibility(View.VISIBLE);
                    echo.textColorLayout.setVisibility(View.GONE);
                    echo.textSizeLayout.setVisibility(View.GONE);
                    echo.textFontLayout.setVisibility(View.VISIBLE);

                    RecyclerView.Adapter adapter = echo.fontAdapter;
                    if (adapter != null) {
                        // The current text's font index is copied in before notifyDataSetChanged,
                        // so every row rebinds against it.
                        echo.fontIndex = echo.currentTextData.fontIndex;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}

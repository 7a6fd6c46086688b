/*
 * Handles a click on a category tab by switching a background grid to one fixed category, with
 * kind choosing the host. Kind 0 works on MainActivity and selects category 15 with the galaxy
 * assets; any other value works on EchoActivity and selects category 7 with the building assets.
 * Each branch greys out the previously selected tab and colours the clicked one. It then builds a
 * new layout manager and a new adapter and attaches both to the host's recycler view. A click on
 * the category already selected does nothing, and an exception inside a branch is printed and
 * otherwise ignored.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;

import java.util.ArrayList;

public final class CategoryTabClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means the host is a MainActivity and any other value an
     * EchoActivity. The cast happens before each try block, so a host of the wrong type throws
     * ClassCastException out of onClick.
     */
    public final int kind;
    public final app.base.BaseActivity activity;
    /**
     * Tab strip whose children are TextViews looked up by category index; the previously selected
     * tab is found here by position.
     */
    public final LinearLayout layout;
    /**
     * The tab that was clicked; it receives the selected colour.
     */
    public final TextView view;

    public CategoryTabClickListener(app.base.BaseActivity activityHost, LinearLayout linearLayout, TextView textView, int i) {
        this.kind = i;
        this.activity = activityHost;
        this.layout = linearLayout;
        this.view = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        app.base.BaseActivity activityHost = this.activity;
        TextView textView = this.view;
        ViewGroup viewGroup = this.layout;
        switch (i) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activityHost;
                // 15 is the category this tab selects, so a repeat click leaves every view
                // untouched.
                if (mainActivity.currentCategory != 15) {
                    try {
                        int childCount = viewGroup.getChildCount();
                        int current = mainActivity.currentCategory;
                        // The old tab is the child at index currentCategory, taken only when that
                        // index lies inside the strip. For example, with 10 children and
                        // currentCategory 12, no tab is greyed but the switch still goes ahead.
                        TextView childAt = childCount > current ? (TextView) viewGroup.getChildAt(current) : null;
                        if (childAt != null) {
                            childAt.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                        }
                        // The new category is recorded before the views change, so a later click
                        // on this tab is ignored even if a following step throws.
                        mainActivity.currentCategory = 15;
                        textView.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                        mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                        mainActivity.bgRecyclerView.scrollToPosition(0);
                        // The online list is hidden with INVISIBLE rather than GONE, so it keeps
                        // its space in the layout while the local grid shows.
                        mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        mainActivity.bgAdapter.showPickerTiles = false;
                        mainActivity.getApplicationContext();
                        // A new layout manager is created on every switch instead of reusing the
                        // old one; it is stored on the activity before it is attached.
                        mainActivity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);

                        Integer[] numArr = BackgroundAssets.galaxyIcons;
                        ArrayList<String> arrayList = mainActivity.galaxyFiles;
                        ArrayList<String> arrayList2 = mainActivity.galaxyDefaults;

                        // The adapter is rebuilt from the galaxy icon table plus the activity's
                        // galaxy file and default lists, with the mode string "download_previous".
                        // It is an inner class, so it is created through the activity instance.
                        mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(numArr, arrayList, arrayList2, "download_previous");
                        mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                        mainActivity.bgAdapter.getClass();
                        mainActivity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                EchoActivity echoActivity = (EchoActivity) activityHost;
                int i2 = echoActivity.categoryId;
                // 7 is the category this tab selects; a repeat click does nothing.
                if (i2 != 7) {
                    // The previous tab is taken as child categoryId - 2, so category numbers run
                    // two ahead of child positions; for example, categoryId 4 greys child 2. There
                    // is no range check, so an index outside the strip makes the recolouring
                    // throw, and the catch then skips the whole switch.
                    try {
                        ((TextView) viewGroup.getChildAt(i2 - 2)).setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
                        echoActivity.categoryId = 7;
                        textView.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
                        echoActivity.categoryRecycler.scrollToPosition(0);
                        echoActivity.getApplicationContext();
                        echoActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        echoActivity.categoryRecycler.setLayoutManager(echoActivity.gridLayoutManager);
                        Integer[] numArr2 = BackgroundAssets.buildingsIcons;
                        ArrayList<String> arrayList3 = echoActivity.buildingFiles;
                        ArrayList<String> arrayList4 = echoActivity.buildingPrevious;

                        // The adapter is rebuilt from the building icon table and the activity's
                        // building file and previous lists, again with mode "download_previous".
                        echoActivity.categoryAdapter = echoActivity.new ImageAdapter(echoActivity, numArr2, arrayList3, arrayList4, "download_previous");
                        echoActivity.categoryRecycler.setAdapter(echoActivity.categoryAdapter);
                        echoActivity.categoryAdapter.getClass();
                        echoActivity.categoryAdapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}

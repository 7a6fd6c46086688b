/*
 * Switches a category tab bar to one fixed category on one of two screens. It greys out the
 * previously selected tab and colors the clicked TextView as selected. It then rebuilds the
 * category list with a new five-column grid layout manager and a new adapter over that category's
 * asset arrays. MainActivity gets the flower set and EchoActivity gets the abstract set. A click
 * on the tab that is already active does nothing, because both branches compare the current
 * category first.
 */
package app.listeners;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;
import app.base.BaseActivity;

import java.util.ArrayList;

public final class TabClickListener2 implements View.OnClickListener {

    // Selects which screen's tab this listener switches.
    public final int kind;
    public final LinearLayout layout;
    public final TextView view;
    public final BaseActivity host;

    public TabClickListener2(BaseActivity host, LinearLayout layout, TextView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                ViewGroup group = layout;
                TextView selectedTab = view;
                // 14 is both the category number this tab stands for and, as currentCategory, the
                // child index used to find the previous tab.
                int backgroundTab = 14;

                if (activity.currentCategory != backgroundTab) {
                    try {
                        int tabCount = group.getChildCount();
                        int prevIndex = activity.currentCategory;

                        // The previous tab is recolored only if the index is within the child
                        // count. For example, with 4 children and currentCategory 5, no tab is
                        // recolored.
                        if (tabCount > prevIndex) {
                            View child = group.getChildAt(prevIndex);
                            TextView prevTab = (TextView) child;

                            if (prevTab != null) {
                                Resources res1 = activity.getResources();
                                int disabledColorId = R.color.disable_text;

                                int disabledColor = res1.getColor(disabledColorId);
                                prevTab.setTextColor(disabledColor);
                            }
                        }

                        // The category is updated before the list is rebuilt. If a later step
                        // throws, the tab still counts as active and further clicks do nothing.
                        activity.currentCategory = backgroundTab;

                        Resources res2 = activity.getResources();
                        int bgColorId = R.color.bg_color;

                        int selectedColor = res2.getColor(bgColorId);
                        selectedTab.setTextColor(selectedColor);

                        activity.bgRecyclerView.setVisibility(View.VISIBLE);

                        int firstIndex = 0;
                        activity.bgRecyclerView.scrollToPosition(firstIndex);
                        // The online list is hidden with INVISIBLE, so it keeps its space while
                        // the background list is shown.
                        activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        activity.bgAdapter.showPickerTiles = false;


                        activity.getApplicationContext();
                        int totalSpanCount = 5;

                        // Each switch creates a new five-column grid manager and replaces the one
                        // the activity held.
                        activity.bgLayoutManager = new GridLayoutManagerWrapper(totalSpanCount);
                        activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);

                        Integer[] icons = BackgroundAssets.flowersIcons;
                        String sourceKey = "download_previous";

                        Integer[] flowerIcons = icons;
                        ArrayList<String> flowerFiles = activity.flowerFiles;
                        ArrayList<String> flowerPrevious = activity.flowerDefaults;
                        String targetKey = sourceKey;

                        // The new adapter takes the flower icons, the flower file and default
                        // lists, and the key "download_previous"; it replaces the previous
                        // bgAdapter.
                        MainActivity.BackgroundAdapter newAdapter =
                                activity.new BackgroundAdapter(flowerIcons, flowerFiles, flowerPrevious, targetKey);

                        activity.bgAdapter = newAdapter;
                        RecyclerView bgRecycler = activity.bgRecyclerView;
                        bgRecycler.setAdapter(newAdapter);

                        activity.bgAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                EchoActivity activity = (EchoActivity) host;
                ViewGroup group = layout;
                TextView newSelectedTab = view;

                int currentCategoryId = activity.categoryId;
                int targetCategoryId = 6;

                if (currentCategoryId != targetCategoryId) {
                    int offset = 2;
                    // Tab views are offset by two from category ids, so categoryId 4 selects child
                    // 2. There is no bounds check. An out-of-range child gives null, the
                    // setTextColor call throws, and the catch skips the rest, leaving categoryId
                    // unchanged.
                    int previousTabIndex = currentCategoryId - offset;

                    try {
                        View previousTabView = group.getChildAt(previousTabIndex);
                        TextView previousTab = (TextView) previousTabView;

                        int disableColor = activity.getResources().getColor(R.color.disable_text);
                        previousTab.setTextColor(disableColor);
                        // categoryId is written only after the old tab is recolored, so a failed
                        // lookup above leaves the old category active.
                        activity.categoryId = targetCategoryId;

                        int bgColor = activity.getResources().getColor(R.color.bg_color);
                        newSelectedTab.setTextColor(bgColor);
                        activity.categoryRecycler.scrollToPosition(0);
                        activity.getApplicationContext();
                        activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        activity.categoryRecycler.setLayoutManager(activity.gridLayoutManager);
                        Integer[] abstractIcons = BackgroundAssets.abstractIcons;
                        ArrayList<String> abstractFiles = activity.abstractFiles;
                        ArrayList<String> abstractPrevious = activity.abstractPrevious;
                        // The new adapter takes the abstract icons, the abstract file and previous
                        // lists, and the same "download_previous" key as the MainActivity branch.
                        EchoActivity.ImageAdapter imageAdapter = activity.new ImageAdapter(activity, abstractIcons,
                                abstractFiles, abstractPrevious, "download_previous");

                        activity.categoryAdapter = imageAdapter;
                        activity.categoryRecycler.setAdapter(imageAdapter);
                        activity.categoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}

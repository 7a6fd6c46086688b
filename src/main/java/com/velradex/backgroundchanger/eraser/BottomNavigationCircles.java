/*
 * Extends the material bottom bar so the selected item gets a background drawable that rises
 * together with its icon. The constructor moves the bar's menu view into circleContainer, a
 * RelativeLayout that lets extra views be stacked behind it, and attaches the selection and layout
 * listeners. Each selectItem call adds a fresh background view to that container, animates the
 * previous background and icon back down, and records the selection in selectedIndex,
 * selectedCenter and circleViewId for the next call. setMenuItemIcon fills and shows the third
 * menu item, then runs selectItem again for the current id.
 */
package com.velradex.backgroundchanger.eraser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import app.background.BottomNavLayoutListener;
import app.background.BottomNavLayoutListener2;
import app.background.RemoveViewRunnable;
import app.photo.PhotoTaskHandler;

public class BottomNavigationCircles extends BottomNavigationView {
    public RelativeLayout circleContainer;
    public static final int firstIndex = 0;
    /**
     * Holds the menu item id of the current selection, not a position; -1 means nothing is
     * selected yet, which makes selectItem skip the deselect animation.
     */
    public int selectedIndex = -1;
    // Centre x of the selected item when it was placed.
    public float selectedCenter;
     public final int navContainerId = View.generateViewId();
    /**
     * Id of the newest background view, read by the next selectItem to find and retire the
     * previous one; -1 until the first selection.
     */
    public int circleViewId =-1;
    /**
     * Fixed at 1, so the switch in selectItem always takes case 0 and uses the circular background
     * drawable.
     */
    public final int backgroundType =1;

    public BottomNavigationCircles(Context context, AttributeSet attrs) {
        super(context,attrs);

        //get navContainer and wrap it in a RelativeLayout so the circle backgrounds can be placed around it

        NavigationBarMenuView navContainer = (NavigationBarMenuView) getChildAt(firstIndex);
        navContainer.setId(navContainerId);

        circleContainer = new RelativeLayout(getContext());

         // A view can have only one parent, so the menu view must leave the bar before joining
         // circleContainer; the container then becomes the bar's child in its place.
         removeView(navContainer);
         circleContainer.addView(navContainer);

         addView(circleContainer);

        setOnItemSelectedListener(new PhotoTaskHandler(this, 2));

        // Both layout listeners receive this bar; the second is attached only when the menu view
        // already holds an item view, and only to the first of them.
        getViewTreeObserver().addOnGlobalLayoutListener(new BottomNavLayoutListener(this));

        if(circleContainer.getChildCount()>firstIndex) {
            if(((NavigationBarMenuView) circleContainer.getChildAt(firstIndex)).getChildCount()>firstIndex) {
                NavigationBarItemView navigationBarItemView = ((NavigationBarItemView) ((NavigationBarMenuView) circleContainer.getChildAt(firstIndex)).getChildAt(0));
                navigationBarItemView.getViewTreeObserver().addOnGlobalLayoutListener(new BottomNavLayoutListener2(this));
            }
        }
    }

    public interface ItemSelectedListener {
        void onItemSelected(MenuItem menuItem);
    }

        /**
         * Does nothing when id is already selected and its item still has the centre it was
         * placed at. id must resolve to an item view under this bar.
         */
        public final void selectItem(int id) {

            NavigationBarItemView navigationBarItemView = findViewById(id);
            // Example: an item at x 200 with width 120 has centre 260; this float is compared
            // exactly against selectedCenter.
            float itemCenter = navigationBarItemView.getX() + navigationBarItemView.getWidth() / 2f;

            // A layout that moves or resizes the selected item (the bar first shown, or the
            // seasonal item made visible) places it again.
            if (id == selectedIndex && itemCenter == selectedCenter)
                return;

            AppCompatImageView icon = navigationBarItemView.findViewById(R.id.navigation_bar_item_icon_view);

            // The icon and background are later moved up by a quarter of the bar height, so every
            // ancestor must stop clipping or the raised parts would be cut off.
            disableClipChildren(icon);

            TextView tv = navigationBarItemView.findViewById(R.id.navigation_bar_item_large_label_view);

            AnimatorSet animation = new AnimatorSet();

            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            tv.setTypeface(null);

            switch (id){
                case R.id.action_seasonal:
                    tv.setTextColor(getResources().getColor(R.color.seasonal));
                    break;
                case R.id.action_uploads:
                    tv.setTextColor(getResources().getColor(R.color.uploads));
                    break;
                case R.id.action_rate:
                    tv.setTextColor(getResources().getColor(R.color.rate));
                    break;
                case R.id.action_more:
                    tv.setTextColor(getResources().getColor(R.color.others));
                    break;
            }

            // The previous icon and background slide back down over 250 ms while the background
            // fades; the same AnimatorSet later also gets the new animators, and the old view goes
            // to RemoveViewRunnable after 250 ms, matching the fade.
            if (selectedIndex != -1) {
                AppCompatImageView oldIcon = findViewById(selectedIndex).findViewById(R.id.navigation_bar_item_icon_view);
                ImageView oldCircle = circleContainer.findViewById(circleViewId);

                ObjectAnimator oldIconAnimator = ObjectAnimator.ofFloat(oldIcon, "translationY", -(getHeight() / 4f), 0).setDuration(250);
                ObjectAnimator oldCircleAnimator = ObjectAnimator.ofFloat(oldCircle, "translationY", -(getHeight() / 4f), 0).setDuration(250);
                oldCircle.animate().alpha(0).setDuration(250);
                animation.playTogether(oldIconAnimator, oldCircleAnimator);
                new Handler(Looper.getMainLooper()).postDelayed(new RemoveViewRunnable(BottomNavigationCircles.this,oldCircle),250);
            }

    /* Create an imageView which will serve as the circular background */

            ImageView circle = new ImageView(getContext());
            circle.setId(View.generateViewId());
            circle.setAlpha(0f);

            Drawable drawable = null;
            switch (backgroundType - 1){
                case 0:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.bottom_circular_background);
                    break;
                case 1:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_green_rectangle);
                    break;
            }

            if(drawable!=null){
                circle.setImageDrawable(drawable);
            }


            circleViewId = circle.getId();
            circleContainer.addView(circle);

            //The navigation menu needs to be brought to the front, or else it will be drawn behind the new background
            findViewById(navContainerId).bringToFront();

        /* Size the background to twice the icon width and center it horizontally on the selected item */

            int padding = tv.getHeight();
            int size = icon.getWidth() * 2;
            // Example: item x 200, width 120 and icon width 48 give size 96 and x 200 + 60 - 48 =
            // 212, so the square spans 212 to 308, centred on 260; width / 2 is integer division,
            // so odd widths round down.
            float x = navigationBarItemView.getX() + navigationBarItemView.getWidth() / 2 - icon.getWidth();

            ViewGroup.LayoutParams lp = circle.getLayoutParams();

            // Bottom padding of half the label height shifts the drawable up inside the square,
            // away from the label.
            circle.setPadding(0, 0, 0, padding / 2);
            lp.width = size;
            lp.height = size;

            circle.setLayoutParams(lp);
            circle.setX(x);

    /* Create and start an AnimatorSet which allows simultaneous animation, will make the icon
    move up, and the background shown as it moves up */

            ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(icon, "translationY", 0, -(getHeight() / 4f)).setDuration(250);
            // With a 224 px bar, icon and background both end 56 px above their resting place, the
            // reverse of the deselect animation.
            ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(circle, "translationY", 0, -(getHeight() / 4f)).setDuration(250);
            circle.animate().alpha(1f).setDuration(250);
            animation.playTogether(iconAnimator, circleAnimator);
            selectedIndex = id;
            selectedCenter = itemCenter;
            animation.start();

        }

    public final void setMenuItemIcon(String url, String title) {
        try {
            Menu bottomNavigationViewMenu = getMenu();
            // Always targets the item at position 2 of the menu; a menu with fewer than three
            // items throws here, and the catch below only prints it.
            MenuItem menuItem = bottomNavigationViewMenu.getItem(2);

            NavigationBarItemView navigationBarItemView = findViewById(menuItem.getItemId());


            AppCompatImageView highlightIcon = navigationBarItemView.findViewById(R.id.navigation_bar_item_icon_view);
            DrawableTypeRequest<String> request = Glide.with(getContext()).load(url);
            request.diskCacheStrategy(DiskCacheStrategy.NONE);

            // With the disk cache off and a signature taken from the current time, each call gets
            // a new cache key, so the image is loaded again rather than reused.
            request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            request.into(highlightIcon);

            menuItem.setVisible(true);

            if(title!=null && title.length() > 0){
               menuItem.setTitle(title);
            }

            invalidate();
            // Re-runs selection for the current id; selectItem returns at once unless the selected
            // item's centre has moved since it was placed.
            selectItem(selectedIndex);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks from the given view up through each parent that is a View, turning off child clipping
     * on every ViewGroup met, the starting view included if it is one; it stops at the first
     * parent that is not a View.
     */
    public static void disableClipChildren(View icon) {
        if (icon instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) icon;
            v.setClipChildren(false);
        }
        if (icon.getParent() instanceof View) {
            disableClipChildren((View) icon.getParent());
        }

    }

};

package com.velradex.backgroundchanger.eraser;

import androidx.viewpager.widget.ViewPager;

public final class ImageFullscreenPageListener implements ViewPager.OnPageChangeListener {

    public final ImageFullscreenFragment.LoadMediaTask listener;

    public ImageFullscreenPageListener(ImageFullscreenFragment.LoadMediaTask listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The field is static, so the last scrolled position outlives this listener.
        // positionOffset is ignored.
        ImageFullscreenFragment.startPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        // getItem(position) must return an ImageShowFullImageView. This cast sits outside the try, so
        // any other type throws.
        ImageShowFullImageView pv = (ImageShowFullImageView) listener.fragment.pagerAdapter.getItem(position);
        // reset the zoom of the selected page
        try {
            TouchImageView imageView = pv.imageView;
            // A page already at zoom 1.0 is left alone.
            if (imageView != null && imageView.currentZoom != 1.0F) {
                imageView.currentZoom = 1.0F;
                imageView.refreshImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

package com.google.android.gms.internal.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An app helper that R8 placed in this package: inflates a list row for an adapter's
 * onCreateViewHolder.
 */
public final class j_2 {
    private j_2() {
    }

    public static View a(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}

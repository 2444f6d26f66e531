/*
 * Stand-in for the legacy Google Maps add-on (com.google.android.maps, a map renderer, not
 * rebuilt here): only what MapView and map/ call, so they compile and run plainly; see stubs/ in
 * README.md.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /** The stand-in draws no pins, so it keeps no marker. */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    /** Called after items change; the stand-in reads items through createItem when asked. */
    protected final void populate() {
    }

    public Item getItem(int position) {
        return createItem(position);
    }
}

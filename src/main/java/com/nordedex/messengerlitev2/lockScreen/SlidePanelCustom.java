/*
 * Declares only the two-argument constructor, the one layout inflation calls, and adds no
 * behaviour to the sliding pane layout.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The lock screen's slide-to-unlock panel.
 */
public class SlidePanelCustom extends SlidingPaneLayout {

    public SlidePanelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

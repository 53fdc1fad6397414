/*
 * Stand-in for the recommendation ad service's widget (an ad service is not rebuilt): it keeps the
 * settings it is given, sends no request, and fetchContent shows a plain placeholder naming the
 * placement and mode.
 */
package com.cyratra.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

public class TaboolaWidget extends TextView {
    private String placement;
    private String mode;

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        return this;
    }

    public TaboolaWidget setAutoResizeHeight(boolean autoResizeHeight) {
        return this;
    }

    public TaboolaWidget setInterceptScroll(boolean interceptScroll) {
        return this;
    }

    public void setExtraProperties(HashMap<String, String> extraProperties) {
    }

    public void fetchContent() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.parseColor("#B3E5FC"));
        setText("Recommendations\n" + placement + "\n" + mode);
    }
}

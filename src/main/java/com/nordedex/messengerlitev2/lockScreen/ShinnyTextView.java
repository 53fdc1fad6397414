/*
 * Draws text with a bright band that sweeps across it without end. Each size change builds a
 * full-size PaintDrawable whose gradient runs color, white, color, and starts a linear animator
 * that moves the band from fully left of the view to fully right. Every frame swaps in a new
 * shader and invalidates. onDraw paints the drawable over the text, and SRC_IN keeps the gradient
 * only on text pixels.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;

public class ShinnyTextView extends TextView {
    /**
     * Half-width of the bright band, as a fraction of the view width.
     */
    private float shimmerWidth = 0.3f;
    private PaintDrawable shimmerDrawable;
    private float shimmerOffset;
    private ValueAnimator animator;
    /**
     * Milliseconds of sweep per pixel of width; it is read only when onSizeChanged builds the
     * animator, so setDuration takes effect at the next size change.
     */
    private int duration = 3;
    private String color = "#000000";

    public ShinnyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShinnyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private Shader createShader(int width, float... positions) {
        // color is parsed again on each call, so setColor shows on the next frame; a string
        // parseColor cannot read makes it throw.
        int[] colors = {Color.parseColor(color),App.getContext().getResources().getColor(R.color.white), Color.parseColor(color)};
        return new LinearGradient(0.0f, 0.0f, width, 0.0f, colors,
            positions, Shader.TileMode.REPEAT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && shimmerDrawable != null) {
            shimmerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!isInEditMode()) {
            if (animator != null) {
                animator.cancel();
            }

            shimmerDrawable = new PaintDrawable();
            shimmerDrawable.setBounds(0, 0, width, height);
            shimmerDrawable.getPaint().setShader(createShader(getWidth(), 0.0f, 0.0f, 0.0f));
            shimmerDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            animator = ValueAnimator.ofFloat(0F, 1F);
            // Time scales with width, so the band moves at a constant speed: width 300 at duration
            // 3 gives 900 ms per pass.
            animator.setDuration(duration * width);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(valueAnimator -> {
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // Maps fraction 0..1 to offset -0.3..1.3: at 0 the band spans -0.6..0, and at 1 it
                // spans 1.0..1.6, so the band enters and leaves fully outside the text.
                shimmerOffset = animatedFraction * (1 + 2 * shimmerWidth) - shimmerWidth;

                float left = shimmerOffset - shimmerWidth;
                float center = shimmerOffset;
                float right = shimmerOffset + shimmerWidth;
                Shader shader = createShader(width, left, center, right);
                shimmerDrawable.getPaint().setShader(shader);

                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animator would otherwise keep redrawing the view, and holding it, after its
        // screen is gone.
        if (animator != null) {
            animator.cancel();
        }
    }


    public void setColor(String color) {
        this.color = color;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

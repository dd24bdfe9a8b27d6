/*
 * Shows an image clipped to a rounded rectangle that covers the whole view, over a white
 * background. The corner radius is read from setRodia's field on every draw.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context) {
        super(context);
        inti();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inti();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inti();
    }

    /**
     * Every constructor runs this. The software layer lets Canvas.clipPath work where a hardware
     * canvas would throw.
     */
    public void inti() {
        setBackgroundColor(Color.WHITE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    Path clipPath = new Path();
    RectF rectF = new RectF();
    /**
     * Corner radius in pixels, used for both x and y. setRodia only stores it, so a change shows
     * on the next redraw.
     */
    float mRodia = 10;
    public void setRodia(float rodia) {
        mRodia = rodia;
    }

    protected void onDraw(Canvas canvas) {
        clipPath.reset();

        int w = getWidth();
        int h = getHeight();

        rectF.left = 0;
        rectF.right = w;
        rectF.top = 0;
        rectF.bottom = h;

        clipPath.addRoundRect(rectF, mRodia, mRodia, Path.Direction.CW);
        // If clipping still throws, this frame draws unclipped and the view switches to a software
        // layer for later frames.
        try{
            canvas.clipPath(clipPath);
        }catch(UnsupportedOperationException e){
            e.printStackTrace();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        super.onDraw(canvas);
    }
}

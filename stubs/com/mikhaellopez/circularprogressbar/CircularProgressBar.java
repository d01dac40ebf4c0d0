package com.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the main screen's circular progress widget: a grey ring with an arc of the progress in its colour. */
public class CircularProgressBar extends View {
    public float progress;
    public final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint paint : new Paint[]{track, arc}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(16);
        }
        track.setColor(Color.LTGRAY);
        arc.setColor(Color.DKGRAY);
    }

    public void setProgressWithAnimation(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        arc.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawOval(oval, track);
        canvas.drawArc(oval, -90, progress * 3.6f, false, arc);
    }
}

/*
 * Custom view that draws an animated loader of four dots in a row: each onDraw call adds the real
 * time since the previous frame to a clock that wraps every 3000 ms, and each dot, after its own
 * start delay, shows a pulsing translucent halo for 2000 ms behind a solid base dot. onSizeChanged
 * derives the margin and dot size from the view's height, and onDraw asks for the next frame
 * itself, so the animation runs for as long as the view is drawn.
 */
package info.autoline.autoline.activity.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;

import info.autoline.autoline.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutolineLoaderView extends View {
    /**
     * Half of the view height, set in onSizeChanged; it is used as the left and right margin, as
     * the vertical centre and as the largest halo radius.
     */
    public float centerY;
    /**
     * Radius of the solid base dot, 40 % of half the height, so a 40 px tall view gets 8 px dots.
     */
    public float radius;
    public final Paint paint;
    public final int dotCycleDuration;
    public final int fadeDuration;
    public final AccelerateDecelerateInterpolator accelerateInterpolator;
    public final CycleInterpolator pulseInterpolator;
    public final int primaryColor;
    public final int secondaryColor;
    /**
     * Wall-clock time of the previous frame; it starts at construction, so the first frame's delta
     * covers the time the view waited before drawing.
     */
    public long lastFrameTime;
    /**
     * Position in the current 3000 ms cycle; dots compare it with their own delay.
     */
    public float elapsedTime;
    public final Dot[] dots;

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        super.onDraw(canvas);
        long currentTime = System.currentTimeMillis();
        float deltaTime = currentTime - this.lastFrameTime;
        this.elapsedTime = this.elapsedTime + deltaTime;
        // Wrapping keeps the clock inside one cycle. For example 2900 + 250 = 3150 becomes 150,
        // which restarts every dot's pulse.
        if (this.elapsedTime > this.dotCycleDuration) {
            this.elapsedTime %= this.dotCycleDuration;
        }

        this.lastFrameTime = currentTime;
        // Width minus both margins is split into gaps between the dots. With width 400 and height
        // 40 the margin is 20 and the spacing is (400 − 40) / 3 = 120, so the dot centres fall at
        // x = 20, 140, 260 and 380.
        float dotSpacing = (this.getWidth() - this.centerY * 2) / (this.dots.length - 1);
        for (int index = 0; index < this.dots.length; ++index) {
            Dot dot = this.dots[index];
            // Dot delays are 0, 200, 400 and 600 ms, so the pulses start one after another from
            // left to right.
            float dotTime = this.elapsedTime - dot.delay;
            // Before a dot's delay has passed, only its solid base dot is drawn.
            if (!(dotTime > 0)) {
                this.paint.setColor(this.primaryColor);
                canvas.drawCircle(index * dotSpacing + this.centerY, this.getHeight() / 2F, this.radius, this.paint);
            } else if (!(dotTime < this.fadeDuration)) {
                this.paint.setColor(this.primaryColor);
                canvas.drawCircle(index * dotSpacing + this.centerY, this.getHeight() / 2F, this.radius, this.paint);
            } else {
                // The elapsed part of the pulse, 0 to 1, goes through a half sine (0 → 1 → 0) and
                // then an ease-in-out curve. At dotTime 1000 the fraction is 0.5, the sine gives 1
                // and the curve keeps 1, so the halo is at alpha 100 of 255 and its radius equals
                // half the view height.
                float interpolation = dotTime / this.fadeDuration;
                interpolation = this.accelerateInterpolator.getInterpolation(this.pulseInterpolator.getInterpolation(interpolation));
                this.paint.setColor(this.secondaryColor);
                this.paint.setAlpha((int)(interpolation * 100));
                canvas.drawCircle(index * dotSpacing + this.centerY, this.getHeight() / 2F, this.centerY * interpolation, this.paint);
                // The base dot is painted opaque on top of the halo, so the dot itself never
                // fades.
                this.paint.setAlpha(255);
                this.paint.setColor(this.primaryColor);
                canvas.drawCircle(index * dotSpacing + this.centerY, this.getHeight() / 2F, this.radius, this.paint);
            }
        }

        // Requests the next frame, which keeps the animation running without a separate timer.
        this.postInvalidateOnAnimation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first layout both values are 0, so any dots drawn before then have no size.
        this.centerY = this.getHeight() / 2F;
        this.radius = this.centerY * 0.4F;
    }

    public AutolineLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotCycleDuration = 3000;
        this.fadeDuration = 2000;
        this.accelerateInterpolator = new AccelerateDecelerateInterpolator();
        this.pulseInterpolator = new CycleInterpolator(0.5F);
        this.lastFrameTime = System.currentTimeMillis();
        // Four dots set 200 ms apart; the spacing formula divides by length − 1, so at least two
        // dots are needed.
        this.dots = new Dot[]{new Dot(0), new Dot(200), new Dot(400), new Dot(600)};
        Resources resources = this.getResources();
        this.primaryColor = resources.getColor(R.color.loaderView);
        this.secondaryColor = resources.getColor(R.color.loaderViewHolo);
    }

    public static final class Dot {
        public final int delay;

        public Dot(int delay) {
            this.delay = delay;
        }
    }
}

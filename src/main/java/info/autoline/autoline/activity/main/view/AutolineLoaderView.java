package info.autoline.autoline.activity.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;

import info.autoline.autoline.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutolineLoaderView extends View {
    public float centerY;
    public float radius;
    public final Paint paint;
    public final int dotCycleDuration;
    public final int fadeDuration;
    public final AccelerateDecelerateInterpolator accelerateInterpolator;
    public final CycleInterpolator pulseInterpolator;
    public final int primaryColor;
    public final int secondaryColor;
    public long lastFrameTime;
    public float elapsedTime;
    public final Dot[] dots;

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        super.onDraw(canvas);
        long currentTime = System.currentTimeMillis();
        float deltaTime = (float)(currentTime - this.lastFrameTime);
        this.elapsedTime = this.elapsedTime + deltaTime;
        if (this.elapsedTime > this.dotCycleDuration) {
            this.elapsedTime %= this.dotCycleDuration;
        }

        this.lastFrameTime = currentTime;
        float dotSpacing = (this.getWidth() - this.centerY * (float)2) / (float)(this.dots.length - 1);
        Dot[] dotArray = this.dots;
        int position = 0;
        int count = dotArray.length;

        while(true) {
            while(position < count) {
                int index = position++;
                Dot dot = dotArray[index];
                float dotTime = this.elapsedTime - (float)dot.delay;
                Paint paint = this.paint;
                if (!(dotTime > (float)0)) {
                    paint.setColor(this.primaryColor);
                    canvas.drawCircle((float)index * dotSpacing + this.centerY, (float)this.getHeight() / (float)2, this.radius, paint);
                } else if (!(dotTime < (float)this.fadeDuration)) {
                    paint.setColor(this.primaryColor);
                    canvas.drawCircle((float)index * dotSpacing + this.centerY, (float)this.getHeight() / (float)2, this.radius, paint);
                } else {
                    float interpolation = dotTime / (float)this.fadeDuration;
                    interpolation = this.accelerateInterpolator.getInterpolation(this.pulseInterpolator.getInterpolation(interpolation));
                    paint.setColor(this.secondaryColor);
                    paint.setAlpha((int)(interpolation * (float)100));
                    canvas.drawCircle((float)index * dotSpacing + this.centerY, (float)this.getHeight() / (float)2, this.centerY * interpolation, paint);
                    paint.setAlpha(255);
                    paint.setColor(this.primaryColor);
                    canvas.drawCircle((float)index * dotSpacing + this.centerY, (float)this.getHeight() / (float)2, this.radius, paint);
                }
            }

            this.postInvalidateOnAnimation();
            return;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = (float)this.getHeight();
        this.centerY = height / (float)2;
        this.radius = this.centerY * 0.4F;
    }

    public AutolineLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Rect();
        new RectF();
        this.dotCycleDuration = 3000;
        this.fadeDuration = 2000;
        this.accelerateInterpolator = new AccelerateDecelerateInterpolator();
        this.pulseInterpolator = new CycleInterpolator(0.5F);
        this.lastFrameTime = System.currentTimeMillis();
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

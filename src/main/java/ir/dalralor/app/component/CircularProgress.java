/*
 * Draws a stroked circular indicator with two private Drawable subclasses. Both drawables use the
 * view as their callback, and draw and verifyDrawable pick one of them by the indeterminate flag.
 * In indeterminate mode two endlessly repeating animators rotate an arc and change its length.
 * Attach, detach, visibility changes and setIndeterminate start or stop them. Color, size, stroke
 * width, duration and max come from styled attributes with resource defaults, and onSizeChanged
 * hands both drawables the full view rectangle.
 */
package ir.dalralor.app.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

import ir.dalralor.app.R;

/**
 * Circular spinner view. Both drawables are created; the indeterminate value, read in the
 * constructor or set later, decides which one of them is drawn and animated.
 */
public class CircularProgress extends View {

    /**
     * Built on the first getArcRectF call and then reused as is.
     */
    private RectF arcRect;
    private IndeterminateDrawable indeterminateDrawable;
    private DeterminateDrawable determinateDrawable;

    private int color;
    /**
     * 0, 1 or 2, chosen by the size attribute; onMeasure maps it to a dimension resource.
     */
    private int size;
    private boolean indeterminate;
    private int duration;
    private int borderWidth;
    private int max;
    /**
     * Held between 0 and max by setProgress and setMax.
     */
    private int progress;

    /**
     * Lets setIndeterminate start the spinner only while the view is in a window; it is set after
     * onAttachedToWindow has started the spinner and cleared after detach.
     */
    private boolean attached;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgress);
        color = typedArray.getColor(R.styleable.CircularProgress_cpb_color, getResources().getColor(android.R.color.white));
        // The default 1 selects the normal size in onMeasure.
        size = typedArray.getInt(R.styleable.CircularProgress_cpb_size, 1);
        indeterminate = typedArray.getBoolean(R.styleable.CircularProgress_cpb_indeterminate, getResources().getBoolean(R.bool.circular_progress_indeterminate));
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgress_cpb_borderWidth, getResources()
                .getDimensionPixelSize(R.dimen.circular_progress_border_width));
        duration = typedArray.getInteger(R.styleable.CircularProgress_cpb_duration, 200);
        max = typedArray.getInteger(R.styleable.CircularProgress_cpb_max, getResources().getInteger(R.integer.circular_progress_max));
        // Must come after the last attribute read, because the TypedArray cannot be used once
        // recycled.
        typedArray.recycle();

        indeterminateDrawable = new IndeterminateDrawable(color, borderWidth);
        // The callback makes invalidateSelf in a drawable reach this view's invalidateDrawable,
        // which redraws only when verifyDrawable accepts that drawable.
        indeterminateDrawable.setCallback(this);
        determinateDrawable = new DeterminateDrawable(color, borderWidth, 0);
        determinateDrawable.setCallback(this);
    }

    private RectF getArcRectF() {
        if (arcRect == null) {
            // Example: a 100x80 view with borderWidth 4 gives width 92, height 72 and
            // minorDiameter 72, so the rect is left 14, top 4, right 86, bottom 76: a 72-pixel
            // square centered in the view.
            int width = getWidth() - borderWidth * 2;
            int height = getHeight() - borderWidth * 2;
            int minorDiameter = Math.min(width, height);
            arcRect = new RectF();
            arcRect.left = (getWidth() - minorDiameter) / 2;
            arcRect.top = (getHeight() - minorDiameter) / 2;
            arcRect.right = getWidth() - ((getWidth() - minorDiameter) / 2);
            arcRect.bottom = getHeight() - ((getHeight() - minorDiameter) / 2);
        }
        return arcRect;
    }

    public void startSpinner() {
        // While the view is not VISIBLE this is a no-op; onVisibilityChanged starts the spinner
        // once the view becomes visible.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        indeterminateDrawable.start();
    }

    public void stopSpinner() {
        indeterminateDrawable.stop();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Only one drawable is painted per frame, so the other one's state has no visible effect.
        if (indeterminate) {
            indeterminateDrawable.draw(canvas);
        } else {
            determinateDrawable.draw(canvas);
        }
    }

    /**
     * getMax, getProgress, setMax and setProgress share the view's lock. setMax uses
     * postInvalidate, so only that method may be called off the UI thread.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        // In indeterminate mode 0 is reported whatever value progress holds.
        return indeterminate ? 0 : progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spinner only runs in indeterminate mode; in determinate mode nothing is animated.
        if (indeterminate) {
            startSpinner();
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spinner stops before super.onDetachedFromWindow so its animators no longer
        // invalidate a view that has left the window.
        if (indeterminate) {
            stopSpinner();
        }
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only when both specs are AT_MOST, as with wrap_content, does the size attribute decide
        // the size; otherwise the parent's specs pass through unchanged. A size outside 0 to 2
        // leaves dimension at 0, so the view measures 0x0.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            int dimension = 0;
            // size attribute: 0 small, 1 normal, 2 large
            switch (size) {
                case 0:
                    dimension = getResources().getDimensionPixelSize(R.dimen.circular_progress_small_size);
                    break;
                case 1:
                    dimension = getResources().getDimensionPixelSize(R.dimen.circular_progress_normal_size);
                    break;
                case 2:
                    dimension = getResources().getDimensionPixelSize(R.dimen.circular_progress_large_size);
                    break;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The bounds cover the whole view, and each drawable insets its arc by half the stroke
        // width.
        indeterminateDrawable.setBounds(0, 0, width, height);
        determinateDrawable.setBounds(0, 0, width, height);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (indeterminate) {
            // visibility belongs to changedView, which may be this view or one of its ancestors.
            if (visibility == VISIBLE) {
                indeterminateDrawable.start();
            } else {
                indeterminateDrawable.stop();
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
        // The drawables' paint fields are reached directly, so the color takes effect on the next
        // draw without rebuilding the drawables.
        indeterminateDrawable.paint.setColor(color);
        determinateDrawable.paint.setColor(color);
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        // The spinner runs only in indeterminate mode and, as on attach, only while attached.
        if (indeterminate && attached) {
            startSpinner();
        } else {
            stopSpinner();
        }
        // Redraws so that draw switches to the drawable for the new mode.
        invalidate();
    }

    public synchronized void setMax(int max) {
        // A negative max is clamped to 0. If progress exceeds the new max it is lowered to it; for
        // example progress 80 followed by setMax(50) leaves progress 50.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();

            if (progress > max) {
                progress = max;
            }
        }
    }

    public synchronized void setProgress(int progress) {
        // Progress that is negative or above max is ignored, not clamped. setProgress calls
        // invalidate, so it must run on the UI thread; it shares the lock with setMax.
        if (indeterminate || progress > max) {
            // In indeterminate mode progress is not stored, so switching back to determinate keeps
            // the last value accepted before.
            return;
        }

        if (progress < 0) {
            return;
        }

        this.progress = progress;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Only the drawable for the current mode is accepted, so invalidations from the other one
        // are ignored.
        if (indeterminate) {
            return who == indeterminateDrawable || super.verifyDrawable(who);
        }
        return who == determinateDrawable || super.verifyDrawable(who);
    }

    /**
     * Spinner drawable driven by two animators: angle rises to 360 over 2000 ms linearly, and arc
     * rises to 300 over 600 ms with deceleration. Both repeat forever, and each repeat of the arc
     * animator flips the drawing direction.
     */
    private class IndeterminateDrawable extends Drawable implements Animatable {

        private final Interpolator linearInterpolator = new LinearInterpolator();
        private final Interpolator decelerateInterpolator = new DecelerateInterpolator();
        private final RectF arcBounds = new RectF();
        private Paint paint;
        private boolean reversed;
        private boolean running;
        private float baseAngle;
        private float angle;
        private float arc;
        private float strokeWidth;
        private ObjectAnimator sweepAnimator;
        private ObjectAnimator rotateAnimator;

        /**
         * Property wrappers let the animators set and read angle and arc through their accessors,
         * so each animated value triggers invalidateSelf.
         */
        private Property<IndeterminateDrawable, Float> angleProperty = new Property<IndeterminateDrawable, Float>(Float.class, "angle") {

            @Override
            public Float get(IndeterminateDrawable object) {
                return object.getAngle();
            }

            @Override
            public void set(IndeterminateDrawable object, Float value) {
                object.setAngle(value);
            }

        };

        private Property<IndeterminateDrawable, Float> arcProperty = new Property<IndeterminateDrawable, Float>(Float.class, "arc") {

            @Override
            public Float get(IndeterminateDrawable object) {
                return object.getArc();
            }

            @Override
            public void set(IndeterminateDrawable object, Float value) {
                object.setArc(value);
            }

        };

        public IndeterminateDrawable(int color, float strokeWidth) {
            this.strokeWidth = strokeWidth;

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);

            initAnimators();
        }

        /**
         * baseAngle moves forward 60 degrees (integer 360 / 6) only when a reversed phase begins,
         * so it runs 0, 60, 120 up to 300 and back to 0 via % 360.
         */
        private void flipDirection() {
            reversed = !reversed;
            if (reversed) {
                baseAngle = (baseAngle + 360 / 6) % 360;
            }
        }

        private void initAnimators() {
            // With one value given, the animator starts from the property's current value, which
            // is 0 for a new drawable.
            rotateAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360);
            rotateAnimator.setInterpolator(linearInterpolator);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300);
            sweepAnimator.setInterpolator(decelerateInterpolator);
            sweepAnimator.setDuration(600);
            sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
            sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            sweepAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {
                    flipDirection();
                }
            });
        }

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
            invalidateSelf();
        }

        public float getArc() {
            return arc;
        }

        public void setArc(float arc) {
            this.arc = arc;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // Forward phase: the start is angle - baseAngle + arc and the sweep is 330 - arc, so
            // the end stays fixed while the arc shrinks from 330 to 30 degrees. Reversed phase:
            // the start is angle - baseAngle and the sweep is arc + 30, so the arc grows from 30
            // to 330. Example with angle 0, baseAngle 0 and arc 100: forward draws from 100
            // sweeping 230, reversed from 0 sweeping 130.
            float startAngle = angle - baseAngle;
            float sweepAngle = arc;
            if (!reversed) {
                startAngle += sweepAngle;
                sweepAngle = 360 - sweepAngle - 30;
            } else {
                sweepAngle += 30;
            }
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Example: bounds 0 to 100 with stroke 4 give an arc rect of 2.5 to 97.5 on each axis,
            // so the stroke stays inside the bounds.
            arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f;
            arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f;
            arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f;
            arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public void start() {
            // The running flag makes repeated start calls no-ops; otherwise both animators would
            // be started again.
            if (isRunning()) {
                return;
            }
            running = true;
            rotateAnimator.start();
            sweepAnimator.start();
            invalidateSelf();
        }

        @Override
        public void stop() {
            // cancel leaves angle and arc at their current values, so the last frame stays in
            // place until the next start.
            if (!isRunning()) {
                return;
            }
            running = false;
            rotateAnimator.cancel();
            sweepAnimator.cancel();
            invalidateSelf();
        }

    }

    /**
     * Stroked drawable that draws an arc starting at the top of the circle (-90 degrees) and
     * sweeping 20 degrees clockwise, inside its inset bounds.
     */
    private class DeterminateDrawable extends Drawable {

        private Paint paint;
        private float strokeWidth;
        private float offset;
        private final RectF arcBounds = new RectF();

        public DeterminateDrawable(int color, int borderWidth, int offset) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(color);

            this.strokeWidth = borderWidth;
            this.offset = offset;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawArc(arcBounds, -90, 20, false, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The same inset as the spinner's: half the stroke width plus 0.5 on each side, so a
            // stroke of 4 on bounds 0 to 100 gives 2.5 to 97.5.
            arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f;
            arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f;
            arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f;
            arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

    }

}

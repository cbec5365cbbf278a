package com.PelnoTra.EdSheeran.CustomClass.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-run guide: lays a mask over the activity's window with a bordered hole around a target
 * view, and shows a description layout below the target or centred on screen.
 */
public class GuideBuilder {

    private final Activity activity;
    private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
    private View targetView;
    /**
     * Black with alpha 0x99, so the screen under the mask stays partly visible.
     */
    private int maskColor = 0x99000000;
    private int borderColor;
    /**
     * Left at 0, no border is drawn at all.
     */
    private float borderWidth;
    private float cornerRadius;
    private int descriptionLayout;
    private int descriptionGravity = Gravity.BOTTOM;
    private boolean circleShape;
    private View.OnTouchListener outsideTouchListener;
    /**
     * Added on every side of the target, in pixels like the window positions it is added to.
     */
    private int padding;
    private GuideView guideView;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The guide keeps no global state, so there is nothing to prepare here. */
    public static void init(Activity activity) {
    }

    public static GuideBuilder create(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public GuideBuilder setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public GuideBuilder setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public GuideBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** gravity is Gravity.BOTTOM (below the target) or Gravity.CENTER (centred on screen). */
    public GuideBuilder setDescriptionLayout(int layoutRes, int gravity) {
        this.descriptionLayout = layoutRes;
        this.descriptionGravity = gravity;
        return this;
    }

    public GuideBuilder setCircleShape(boolean circleShape) {
        this.circleShape = circleShape;
        return this;
    }

    /** Receives touches on the mask outside the description; the listener decides what to do. */
    public GuideBuilder setOutSideTouchHideListener(View.OnTouchListener listener) {
        this.outsideTouchListener = listener;
        return this;
    }

    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Applied on show() to the view with this id, if the description layout has one. */
    public void setDescriptionClickListener(int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
    }

    public void show() {
        // At most one overlay per builder: a second show() first removes the one already shown.
        hide();
        guideView = new GuideView(activity);
        if (descriptionLayout != 0) {
            // Inflated against the overlay without attaching, so it gets FrameLayout params; it is
            // added only after the listeners are set.
            View description = LayoutInflater.from(activity).inflate(descriptionLayout, guideView, false);
            for (int i = 0; i < clickListeners.size(); i++) {
                // Ids not found in the description are skipped without error.
                View view = description.findViewById(clickListeners.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(clickListeners.valueAt(i));
                }
            }
            guideView.description = description;
            guideView.addView(description);
        }
        // Added to the decor view so it covers the whole window, not just the content area.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(guideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing before show() or after an earlier hide().
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    /** The overlay: draws the mask and border, places the description and takes all touches. */
    private class GuideView extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final Rect hitRect = new Rect();
        private View description;
        private boolean outsideGesture;

        GuideView(Context context) {
            super(context);
            // A ViewGroup skips onDraw unless this is cleared, and then the mask would never
            // appear.
            setWillNotDraw(false);
            // The stroke straddles the hole's outline, so half the border width falls inside the
            // hole.
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        /** Computes the hole from the target's position; empty while the target has no size. */
        private void updateHole() {
            hole.setEmpty();
            // A target not yet laid out has zero size and gets no hole; the hole is recomputed on
            // every layout.
            if (targetView != null && targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                int[] own = new int[2];
                int[] target = new int[2];
                getLocationInWindow(own);
                targetView.getLocationInWindow(target);
                // Both positions are window pixels, so the difference is in this view's
                // coordinates. Target at (100, 200), 50x40, padding 8 gives a hole from (92, 192)
                // to (158, 248).
                float x = target[0] - own[0];
                float y = target[1] - own[1];
                hole.set(x - padding, y - padding,
                        x + targetView.getWidth() + padding, y + targetView.getHeight() + padding);
            }
        }

        private void addHole(Path p) {
            if (circleShape) {
                // The radius is half the larger side: a 66x56 hole gives a circle of radius 33
                // around its centre.
                p.addCircle(hole.centerX(), hole.centerY(),
                        Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
            } else {
                p.addRoundRect(hole, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            updateHole();
            if (description == null) {
                return;
            }
            int w = description.getMeasuredWidth();
            int h = description.getMeasuredHeight();
            // The description is always centred horizontally, by its measured width.
            int left = (getWidth() - w) / 2;
            // Any gravity but CENTER puts it just under the hole; with no hole the empty rect's
            // bottom is 0, so it sits at the top.
            int top = descriptionGravity == Gravity.CENTER ? (getHeight() - h) / 2 : (int) hole.bottom;
            description.layout(left, top, left + w, top + h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Even-odd fill of the full rect plus the hole leaves the hole unpainted.
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) {
                addHole(path);
            }
            maskPaint.setColor(maskColor);
            canvas.drawPath(path, maskPaint);

            // Drawn only with a hole and a positive width, on top of the mask.
            if (!hole.isEmpty() && borderWidth > 0) {
                path.reset();
                addHole(path);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                canvas.drawPath(path, borderPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches the description's clickable views don't take end up here; ignore those.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                outsideGesture = true;
                if (description != null) {
                    description.getHitRect(hitRect);
                    outsideGesture = !hitRect.contains((int) event.getX(), (int) event.getY());
                }
            }
            if (outsideGesture && outsideTouchListener != null) {
                // As with a view's own OnTouchListener, one that does not take the down gets none
                // of the rest of the gesture (else the up of one tap would reach the next step).
                outsideGesture = outsideTouchListener.onTouch(this, event);
            }
            // Consumes every touch, so nothing beneath the overlay can be touched while it is
            // shown.
            return true;
        }
    }
}

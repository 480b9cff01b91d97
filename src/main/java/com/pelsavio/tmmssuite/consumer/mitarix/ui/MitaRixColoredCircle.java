/*
 * Custom view that draws a ring for a progress fraction from 0 to 1. It draws a thick arc
 * clockwise from the top for the done part and a thin orange arc for the rest, or a single full
 * ring in the expired color when the license is flagged expired. animateTo moves to a new value in
 * one of three ways: instantly for small or backward changes, through progressAnimator for
 * ordinary changes, or through completionAnimator when the target is exactly 1. onSizeChanged sets
 * the bounds rectangles that onDraw uses along with progress, targetProgress, completed and
 * licenseExpired. A listener set with setProgressListener is told about instant changes.
 */
package com.pelsavio.tmmssuite.consumer.mitarix.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AnimatorUpdateDispatcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.clicks.FixStatusCallback;

import app.ui.animation.ColoredCircleAnimatorListener;
import circle.ProgressAnimatorUpdater;
import app.ui.animation.ProgressListener;

import app.icon.AppUtils;

public final class MitaRixColoredCircle extends View {
   /**
    * 14dp in pixels, used by the progress and complete arcs.
    */
   public final float strokeWidth;
   /**
    * 7dp in pixels, used by the warning and expired rings.
    */
   public final float smallStrokeWidth;
   public final Paint progressPaint;
   public final Paint warningPaint;
   public final Paint completePaint;
   public final Paint expiredPaint;
   /**
    * Inset by half the thick stroke so that the 14dp stroke stays inside the view; completeBounds
    * copies it.
    */
   public final RectF trackBounds;
   public final RectF warningBounds;
   public final RectF completeBounds;
   /**
    * At most one animator of each kind runs, because animateTo cancels the previous one before it
    * builds a new one.
    */
   public ValueAnimator progressAnimator;
   public ValueAnimator completionAnimator;
   /**
    * Fraction currently drawn; 0.25 draws a 90 degree arc.
    */
   public float progress;
   public float targetProgress;
   public boolean completed;
   public boolean licenseExpired;
   public ProgressListener progressListener;
   /**
    * True until the first instant update in animateTo, so only that first call passes true to the
    * callback.
    */
   public boolean notifyOnFinish;
   public static final int DEFAULT_STATE = 0;

   public MitaRixColoredCircle(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.progressPaint = new Paint(1);
      this.warningPaint = new Paint(1);
      this.completePaint = new Paint(1);
      this.expiredPaint = new Paint(1);
      this.trackBounds = new RectF();
      this.warningBounds = new RectF();
      this.completeBounds = new RectF();
      this.strokeWidth = AppUtils.dpToPx(context, 14.0F);
      this.smallStrokeWidth = AppUtils.dpToPx(context, 7.0F);
      this.notifyOnFinish = true;
      this.progressPaint.setColor(Color.parseColor("#19A648"));
      this.progressPaint.setStrokeWidth(this.strokeWidth);
      this.progressPaint.setStyle(Paint.Style.STROKE);
      this.completePaint.setColor(Color.parseColor("#19A648"));
      this.completePaint.setStrokeWidth(this.strokeWidth);
      this.completePaint.setStyle(Paint.Style.STROKE);
      this.warningPaint.setColor(Color.parseColor("#FF7F00"));
      this.warningPaint.setStrokeWidth(this.smallStrokeWidth);
      this.warningPaint.setStyle(Paint.Style.STROKE);
      this.expiredPaint.setColor(this.getResources().getColor(R.color.ttf_expired_circle_stroke));
      this.expiredPaint.setStrokeWidth(this.smallStrokeWidth);
      this.expiredPaint.setStyle(Paint.Style.STROKE);
   }

   public final ProgressListener getProgressListener() {
      return this.progressListener;
   }

   /**
    * Moves the ring toward p, starting from the progress drawn now. That value is captured before
    * any branch so that each animator begins where the arc currently is.
    */
   public final void animateTo(float p) {
      float startProgress = this.progress;
      if(p > 1.0F) {
         this.targetProgress = 1.0F;
      } else if(p < 0.0F) {
         this.targetProgress = 0.0F;
      }

      this.targetProgress = p;
      if(this.targetProgress == 1.0F) {
         ValueAnimator animator = this.completionAnimator;
         if(animator != null) {
            animator.cancel();
         }

         this.completionAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
         // The completion duration is 200ms per quarter of the circle left. From progress 0.5 the
         // distance is 0.5, giving 0.5 / 0.25 * 200 = 400ms; a distance of 1 or more keeps the
         // 300ms default.
         long timeMs = 200L;
         long duration = 300L;
         float distance = this.targetProgress - this.progress;
         if(!(distance >= 1.0F)) {
            duration = (long)(Math.abs(distance) / 0.25F * (float)timeMs);
         }

         animator = this.completionAnimator;
         if(animator != null) {
            animator.setDuration(duration);
         }

         animator = this.completionAnimator;
         if(animator != null) {
            animator.setStartDelay(50L);
         }

         animator = this.completionAnimator;
         if(animator != null) {
            animator.setInterpolator(new DecelerateInterpolator());
         }

         animator = this.completionAnimator;
         if(animator != null) {
            // Each frame goes to ProgressAnimatorUpdater with this view and the start progress;
            // the animated value runs from 0 to 1, not over the progress range itself.
            animator.addUpdateListener(new ProgressAnimatorUpdater(this, startProgress));
         }

         animator = this.completionAnimator;
         if(animator != null) {
            // The listener variant is 0 here and 1 for the ordinary progress animator.
            animator.addListener(new ColoredCircleAnimatorListener(this, 0));
         }

         animator = this.completionAnimator;
         if(animator != null) {
            animator.start();
         }

      } else if(p - startProgress < 0.01D) {
         // too small a change to animate
         this.progress = p;
         // Because the test is p - startProgress < 0.01, any decrease also lands here. For
         // example, going from 0.6 to 0.4 gives -0.2, so lowering the ring jumps and redraws
         // without an animator.
         this.invalidate();
         ProgressListener listener = this.progressListener;
         // The listener must be a FixStatusCallback here or the cast throws ClassCastException; it
         // receives notifyOnFinish, which is true only for the first such call.
         if(listener != null) {
            boolean notify = this.notifyOnFinish;
            ((FixStatusCallback)listener).onResult(notify);
         }

         this.notifyOnFinish = false;
      } else if(!this.licenseExpired) {
         // When the license is expired, an ordinary increase is stored in targetProgress but not
         // animated, so progress stays where it was.
         ValueAnimator animator = this.progressAnimator;
         if(animator != null) {
            animator.cancel();
         }

         animator = ValueAnimator.ofFloat(new float[]{startProgress, this.targetProgress});
         this.progressAnimator = animator;
         animator = this.progressAnimator;
         if(animator != null) {
            animator.setInterpolator(new DecelerateInterpolator());
         }

         long timeMs = 1000L;
         long duration = 300L;
         // The duration is 1000ms per full circle with a 300ms floor: a change of 0.2 computes
         // 200ms and is raised to 300ms, while a change of 0.6 takes 600ms.
         long computedDuration = (long)(Math.abs(this.targetProgress - startProgress) * (float)timeMs);
         if(computedDuration < duration) {
            computedDuration = duration;
         }

         animator = this.progressAnimator;
         if(animator != null) {
            animator.setDuration(computedDuration);
         }

         animator = this.progressAnimator;
         if(animator != null) {
            // 100ms start delay, compared with 50ms for the completion animator.
            animator.setStartDelay(100L);
         }

         animator = this.progressAnimator;
         if(animator != null) {
            // Frames go to AnimatorUpdateDispatcher with this view and variant 2; this animator's
            // values run from startProgress to targetProgress.
            animator.addUpdateListener(new AnimatorUpdateDispatcher(this, 2));
         }

         animator = this.progressAnimator;
         if(animator != null) {
            animator.addListener(new ColoredCircleAnimatorListener(this, 1));
         }

         animator = this.progressAnimator;
         if(animator != null) {
            animator.start();
         }
      }

   }

   /**
    * Angles follow Canvas.drawArc, where 0 degrees is three o'clock and angles grow clockwise, so
    * 270 is twelve o'clock.
    */
   @Override
   public final void onDraw(Canvas canvas) {
      float startAngle;
      float sweepAngle;
      Paint paint;
      // The expired state draws only the full thin ring in the expired color on warningBounds,
      // with no progress arc.
      if(this.licenseExpired) {
         startAngle = 270.0F;
         sweepAngle = 360.0F;
         paint = this.expiredPaint;
      } else {
         RectF rect;
         float sweep;
         Paint arcPaint;
         // Once the target is 1.0 the arc switches to the completion paint and bounds.
         if(this.completed || this.targetProgress == 1.0F) {
            rect = this.completeBounds;
            sweep = 360.0F * this.progress;
            arcPaint = this.completePaint;
         } else {
            rect = this.trackBounds;
            sweep = 360.0F * this.progress;
            arcPaint = this.progressPaint;
         }

         // With progress 0.25 this draws from 270 through 360 degrees, a 90 degree sweep.
         canvas.drawArc(rect, 270.0F, sweep, false, arcPaint);
         // the remaining part of the circle
         startAngle = this.progress * 360.0F + 270.0F;
         sweepAngle = (float)1 - this.progress;
         sweepAngle *= 360.0F;
         paint = this.warningPaint;
      }

      canvas.drawArc(this.warningBounds, startAngle, sweepAngle, false, paint);
   }

   /**
    * Recomputes all three bounds from the new size and redraws.
    */
   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      RectF bounds = this.trackBounds;
      bounds.left = this.strokeWidth / (float)2;
      bounds.top = this.strokeWidth / (float)2;
      bounds.right = (float)this.getWidth() - this.strokeWidth / (float)2;
      bounds.bottom = (float)this.getHeight() - this.strokeWidth / (float)2;
      this.completeBounds.set(bounds);
      bounds = this.warningBounds;
      // The thin ring's center line sits 1.5 × 7dp = 10.5dp in, so its 7dp stroke covers 7dp to
      // 14dp from the edge, which is the inner half of the thick ring's 0 to 14dp band.
      bounds.left = this.smallStrokeWidth * 1.5F;
      bounds.top = this.smallStrokeWidth * 1.5F;
      bounds.right = (float)this.getWidth() - this.smallStrokeWidth * 1.5F;
      bounds.bottom = (float)this.getHeight() - this.smallStrokeWidth * 1.5F;
      this.invalidate();
   }

   /**
    * Redraws at once; it does not start or cancel any animator.
    */
   public final void setLicenseExpired(boolean licenseExpired) {
      this.licenseExpired = licenseExpired;
      this.invalidate();
   }

   public final void setProgressListener(ProgressListener progressListener) {
      this.progressListener = progressListener;
   }
}

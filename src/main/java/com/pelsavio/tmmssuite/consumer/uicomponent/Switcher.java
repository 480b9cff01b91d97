package com.pelsavio.tmmssuite.consumer.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.scan.ViewCallback;

import app.main.StyleableIds;

/**
 * Toggle switch: the child ImageView is the thumb, this layout's background is the track, and
 * currentPos is the thumb's left edge in pixels.
 */
public class Switcher extends LinearLayout {

  public ImageView controller = null;
  public int trackWidth;
  public int thumbWidth;
  public int normalResId = -1;
  public int pressedResId = -1;
  public int checkedResId = -1;
  public int uncheckedResId = -1;

  public ViewCallback listener = null;
  public int currentPos = 0;
  public boolean checked = true;
  public boolean canChange = true;
  public boolean listeningEnabled = false;

  public Switcher(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(
        attrs, StyleableIds.attrs6);

    // Attribute 1 supplies both the checked and unchecked track images; only their built-in
    // fallback ids differ.
    this.checked = typedArray.getBoolean(0, false);
    this.normalResId = typedArray.getResourceId(3, 2131231117);
    this.pressedResId = typedArray.getResourceId(2, 2131231116);
    this.checkedResId = typedArray.getResourceId(1, 2131231115);
    this.uncheckedResId = typedArray.getResourceId(1, 2131231114);
    typedArray.recycle();

    controller = new ImageView(context);

    LayoutParams params = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.LEFT;

    // Early widths come from decoding the bitmaps, so the toggle can place the thumb before the
    // first layout; onLayout later replaces them with measured widths.
    this.thumbWidth = BitmapFactory.decodeResource(this.getResources(),
        this.normalResId).getWidth();

    this.trackWidth = BitmapFactory.decodeResource(this.getResources(),
        this.checkedResId).getWidth();

    this.setBackgroundResource(this.checked ?
        this.checkedResId : this.uncheckedResId);

    this.controller.setBackgroundResource(this.normalResId);

    this.addView(this.controller, params);
    this.setOrientation(LinearLayout.VERTICAL);
    this.setClickable(true);
  }

  public int getControllerWidth() {
    if (controller != null) {
      return controller.getWidth();
    } else {
      return 0;
    }
  }

  /**
   * Initialize an {@link AccessibilityEvent} with information about
   * this View which is the event source. In other words, the source of
   * an accessibility event is the view whose state change triggered firing
   * the event.
   * <p>
   * Example: Setting the password in an {@link AccessibilityEvent} which
   * was dispatch due to text change of an EditText.
   * </p>
   * <p>
   * Subclasses should override this method, call the super
   * implementation, and set additional attributes.
   * </p>
   *
   * @param event The event to initialize.
   */
  @Override
  public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    event.setChecked(this.checked);
  }

  /**
   * Initializes an {@link AccessibilityNodeInfo} with information about this view.
   * The base implementation sets:
   * <ul>
   *   <li>{@link AccessibilityNodeInfo#setParent(View)},</li>
   *   <li>{@link AccessibilityNodeInfo#setBoundsInParent(Rect)},</li>
   *   <li>{@link AccessibilityNodeInfo#setBoundsInScreen(Rect)},</li>
   *   <li>{@link AccessibilityNodeInfo#setPackageName(CharSequence)},</li>
   *   <li>{@link AccessibilityNodeInfo#setClassName(CharSequence)},</li>
   *   <li>{@link AccessibilityNodeInfo#setContentDescription(CharSequence)},</li>
   *   <li>{@link AccessibilityNodeInfo#setEnabled(boolean)},</li>
   *   <li>{@link AccessibilityNodeInfo#setClickable(boolean)},</li>
   *   <li>{@link AccessibilityNodeInfo#setFocusable(boolean)},</li>
   *   <li>{@link AccessibilityNodeInfo#setFocused(boolean)},</li>
   *   <li>{@link AccessibilityNodeInfo#setLongClickable(boolean)},</li>
   *   <li>{@link AccessibilityNodeInfo#setSelected(boolean)},</li>
   * </ul>
   * <p>
   * Subclasses should override this method, call the super implementation,
   * and set additional attributes.
   * </p>
   *
   * @param info The instance to initialize.
   */
  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    info.setCheckable(true);
    info.setChecked(this.checked);
  }

  /**
   * Called from layout when this view should assign a size and position
   * to each of its children. Derived classes with children should override
   * this method and call layout on each of their children.
   *
   * @param changed This is a new size or position for this view
   * @param l       Left position, relative to parent
   * @param t       Top position, relative to parent
   * @param r       Right position, relative to parent
   * @param b       Bottom position, relative to parent
   */
  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {

    // Measured sizes win over the decoded bitmap widths, because the thumb's travel range is
    // trackWidth minus thumbWidth.
    this.trackWidth = this.getMeasuredWidth();
    this.thumbWidth = this.controller.getMeasuredWidth();

    int count = this.getChildCount();
    // Every child is laid out at the thumb position, with the thumb's width and height.
    for (int i = 0; i < count; ++i) {
      View v = this.getChildAt(i);

      v.layout(this.currentPos, 0,
          this.currentPos + this.thumbWidth,
          controller.getMeasuredHeight());
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    ViewParent parent = this.getParent();

    // A locked switch refuses the gesture by returning false, so it does not consume the touch.
    if (!this.canChange) {
      return false;
    }

    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_CANCEL:
        this.setHold(false);
        break;
      case MotionEvent.ACTION_DOWN:
        this.setHold(true);
        break;
      // Any release flips the state; a move does not drag the thumb, and a cancel only clears the
      // pressed image.
      case MotionEvent.ACTION_UP:
        this.setChecked(!this.checked);
        if (this.listener != null) {
          // The third argument is true here, for a change made by the user, and false when
          // setChecked reports it.
          this.listener.onViewEvent(this, this.checked, true);
        }
        break;
      default:
        break;

    }
    // Returning true keeps the rest of the gesture, including UP, coming to this view.
    return true;
  }

  public void setListeningSetEnable(boolean isEnable) {
    listeningEnabled = isEnable;
  }

  /**
   * Clamps x to between 0 and trackWidth - thumbWidth; e.g. track 100 and thumb 40 allow 0..60.
   * The thumb is moved by its left margin.
   */
  private void setCurrentPos(float x) {
    if (x <= 0) {
      this.currentPos = 0;
    } else if (x >= (this.trackWidth - this.thumbWidth)) {
      this.currentPos = this.trackWidth - this.thumbWidth;
    } else {
      this.currentPos = (int) x;
    }

    LayoutParams params = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.LEFT;
    params.setMargins(this.currentPos, 0, 0, 0);
    this.controller.setLayoutParams(params);
    this.requestLayout();
  }

  private void setHold(boolean isHold) {
    this.controller.setBackgroundResource(isHold ?
        this.pressedResId : this.normalResId);
    this.invalidate();
  }

  /**
   * A locked switch always shows the unchecked track, whatever its checked state.
   */
  public void setCanChange(boolean isChangeable) {
    this.canChange = isChangeable;
    if (this.canChange == false) {
      this.setBackgroundResource(this.uncheckedResId);
    }
    this.invalidate();
  }

  public void setChecked(boolean isChecked) {

    this.checked = isChecked;
    this.setBackgroundResource(this.checked ? this.checkedResId : this.uncheckedResId);

    this.controller.setBackgroundResource(this.normalResId);

    // Checked puts the thumb at the right end and unchecked at 0, before the thumb is placed.
    this.currentPos = this.checked ? this.trackWidth - this.thumbWidth : 0;
    this.setCurrentPos(currentPos);

    // The listener must be set before listening is enabled, because it is called here without a
    // null check.
    if (listeningEnabled) {
      this.listener.onViewEvent(this, this.checked, false);
    }
    this.invalidate();
  }

  /**
   * Unlike setCanChange, a locked switch keeps its state visible; a checked one gets the pressed
   * thumb image.
   */
  public void setChangeStatus(boolean isChangeable) {
    this.canChange = isChangeable;
    if (this.canChange == false) {
      if (this.checked) {
        this.controller.setBackgroundResource(this.pressedResId);
        this.setBackgroundResource(this.checkedResId);
      } else {
        this.controller.setBackgroundResource(this.normalResId);
        this.setBackgroundResource(this.uncheckedResId);
      }
    }
    this.invalidate();
  }
}

/*
 * Tab label on AutoResizeTextView that draws either a badge view or a red dot over its text and
 * clamps its width between the indicator's minTabWidth and maxTabWidth. Each measure records the
 * final width in the indicator's tabWidths under this tab's index. The badge takes priority, so
 * the dot is drawn only when no badge is shown.
 */
package app.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.AutoResizeTextView;

import app.icon.AppUtils;

public final class TabTextView extends AutoResizeTextView {
	
	/**
	 * Page index for this tab and its key in tabWidths; -1 skips width clamping.
	 */
	public int tabIndex;
	public TextView titleView;
	
	public int dotRadius;
	public boolean showDot = false;
	public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Rect textBounds = new Rect();
	
	public View badgeView;
    public boolean showBadge;  
 
	public final TabPageIndicator indicator;
	public final Context context; 
    

	public TabTextView(TabPageIndicator tabPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		indicator = tabPageIndicator;
        dotRadius = 0; 
        showBadge = false;       
        this.context = context;
		dotPaint.setColor(Color.RED);
		// The dot radius is 3 dp converted to pixels for this context.
		dotRadius = AppUtils.dpToPx(context, 3.0f);
	}

	@Override
	public final void onDraw(Canvas canvas) {
			
		super.onDraw(canvas);
		
		if (showBadge && badgeView != null) {
	         
            int paddingRight = getMeasuredWidth();
         
            int specWidth = MeasureSpec.makeMeasureSpec(0 /* any */, MeasureSpec.UNSPECIFIED);
            int specHeight = MeasureSpec.makeMeasureSpec(0 /* any */, MeasureSpec.UNSPECIFIED);
            badgeView.measure(specWidth, specHeight);
           
            int width = badgeView.getMeasuredWidth();
            int height = badgeView.getMeasuredHeight();
            badgeView.layout(0, 0, width, height);                   

            canvas.save();
         
            // Right-aligns the badge at the view's measured width and moves it 5 dp down.
            canvas.translate(paddingRight - width , AppUtils.dpToPixels(5.0f) );
         
            badgeView.draw(canvas);
            canvas.restore();
           
        } else if(showDot){
            // Draw a dot at the top right corner of the centered text
            Paint paint = getPaint();
            String text = getText().toString();
            paint.getTextBounds(text, 0, getText().length(), textBounds);
            // Worked example: a 200 by 48 view with text bounds of 80 by 20 gives x 60 and y 14,
            // so the dot is centered at (140 + radius, 14), beside the text's top right corner.
            int x = getMeasuredWidth() / 2 - textBounds.width() / 2;
            int y = getMeasuredHeight() / 2 - textBounds.height() / 2;
            textBounds.offsetTo(x, y);
            canvas.drawCircle(textBounds.right + dotRadius, textBounds.top, 
            		dotRadius, dotPaint);
        }
 	}	
	
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Worked example: with maxTabWidth 120, a natural width of 150 is remeasured at exactly
		// 120; with minTabWidth 80, a width of 60 is remeasured at 80. A limit of 0 or less is
		// ignored.
		if (tabIndex != -1) {
			
			if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				indicator.tabWidths.put(tabIndex, getMeasuredWidth());
				return;
			}
            else if ((indicator.minTabWidth > 0) && getMeasuredWidth() < indicator.minTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.minTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
		}
		// Reached on every path except the max clamp, which records its own width, so tabWidths
		// holds the last measured width for each index, including -1.
		indicator.tabWidths.put(this.tabIndex, getMeasuredWidth());
	}
	

}

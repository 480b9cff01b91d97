package chart;

import a4.h_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.AppGlobals;

import h4.s_2;

import i4.k_2;

/**
 * Draws the y-axis line outside the content area by chart_padding. It is extended above the top by
 * chart_bottom_padding.
 */
public final class YAxisRenderer extends s_2 {
    public final Context context = AppGlobals.appContext;

    public YAxisRenderer(k_2 viewPortHandler, h_2 axis, i4.h_2 transformer) {
        super(viewPortHandler, axis, transformer);
    }

    @Override
    public final void p(Canvas canvas) {
        h_2 axis = this.t;
        if (axis.p && axis.a) {
            Context context = this.context;
            int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.chart_bottom_padding);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.chart_padding);
            this.i.setColor(axis.i);
            this.i.setStrokeWidth(axis.j);
            this.i.setPathEffect(null);
            // A value of 1 draws on the left edge and 2 on the right; any other value draws
            // nothing.
            if (axis.F == 1) {
                RectF content = ((k_2) this.b).b;
                canvas.drawLine(content.left - padding, content.top - dimensionPixelOffset, content.left - padding, content.bottom, this.i);
            }
            if (axis.F == 2) {
                RectF content = ((k_2) this.b).b;
                canvas.drawLine(content.right + padding, content.top - dimensionPixelOffset, content.right + padding, content.bottom, this.i);
            }
        }
    }
}

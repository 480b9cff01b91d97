/*
 * A 3x3 unlock-pattern view: the user drags across dots, each reached dot is numbered and joined
 * by a bitmap line, and on lift the listener receives the dot numbers as a digit string. Each
 * SizeCounter holds a dot's centre in width and height, its drawing state in count and its number
 * 1 to 9 in total. Bitmaps and dot positions are set up lazily on the first draw; until then the
 * dots array holds nulls, so touches find nothing. Callers use markSelectedAsError to turn the
 * pattern red and resetPattern to clear it.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.icon.MessageCallback;
import app.icon.SizeCounter;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PatternView extends View
{

	public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
	public Bitmap arrowBitmap;
	public Bitmap normalDotBitmap;
	public Bitmap greenDotBitmap;
	public Bitmap redDotBitmap;
	public Bitmap greenLineBitmap;
	public Bitmap redLineBitmap;
	
	public float lastTouchX;
	public float lastTouchY;
	private final static int STATE_NOTHING				= 0;	//will change to green after touch the dot
	private final static int STATE_USER_PATTERN_DOT		= 1;	//will change to red when marked as error
	private final static int STATE_ERROR_PATTERN_DOT	= 2;	//set by markSelectedAsError
	
	public boolean drawingToTouch = false;
	public float viewWidth = 0;
	public float viewHeight = 0;
	public boolean initialized = false;
    /**
     * Row-major grid whose entries stay null until onDraw has loaded every bitmap.
     */
    public final SizeCounter[][] dots = new SizeCounter[3][3];
	public float dotHalfSize = 0;
	public MessageCallback listener;
	/**
	 * Selected dots in touch order, each at most once; this order defines the pattern string.
	 */
	public final ArrayList selectedDots = new ArrayList();
	public boolean touching = false;
	
	public final Matrix matrix = new Matrix();
	/**
	 * Alpha applied while drawing connecting lines; the paint's own alpha is restored afterwards.
	 */
	public int alpha = 100;
	
	/**
	 * Mirrors setEnabled; onTouchEvent checks it only on ACTION_DOWN, before starting a new
	 * pattern.
	 */
	public boolean enabledFlag = true;
	
	/**
	 * Returns a filtered copy scaled by ratio on both axes, e.g. a 150px bitmap at 0.5 becomes
	 * 75px.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float ratio) 
    {  
        int width = origin.getWidth();  
        int height = origin.getHeight();  
        Matrix matrix = new Matrix();  
        matrix.postScale(ratio, ratio);  
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);  
        return newBM;  
    }	
	
	public PatternView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void onDraw(final Canvas canvas)
	{
		// Retried on every draw until all six bitmaps decode, because initialized is only set
		// inside the null check.
		if(!initialized)
		{
			viewWidth = (float)getWidth();
			viewHeight = (float)getHeight();
			normalDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_dot);
			greenDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_dot_green);
			redDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_dot_red);
			greenLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_line_green);
			redLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_line_red);
			arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pattern_arrow_r);
			
			if(null != normalDotBitmap && null != greenDotBitmap && null != redDotBitmap && null != greenLineBitmap && 
					null != redLineBitmap && null != arrowBitmap)
			{
				// A quarter of the shorter side: for 400x600 this is 100, and dotSize (50) becomes
				// the inset of the outer dot centres from the edges.
				float halfSize = (viewWidth > viewHeight ? viewHeight : viewWidth)/8.0f*2.0f;
				float dotSize = halfSize/2.0f;
				
				// Only shrinks: a 150px-wide dot bitmap with halfSize 100 gives ratio 0.667 for
				// all six bitmaps, and dotSize becomes half the scaled width, 50, by integer
				// division.
				if(normalDotBitmap.getWidth() > halfSize)
				{
					float ratio = (halfSize*1.0f)/normalDotBitmap.getWidth();
					normalDotBitmap = scaleBitmap(normalDotBitmap, ratio);
					greenDotBitmap = scaleBitmap(greenDotBitmap, ratio);
					redDotBitmap = scaleBitmap(redDotBitmap, ratio);
					greenLineBitmap = scaleBitmap(greenLineBitmap, ratio);
					redLineBitmap = scaleBitmap(redLineBitmap, ratio);
					arrowBitmap = scaleBitmap(arrowBitmap, ratio);
					dotSize = normalDotBitmap.getWidth()/2;
				}
				
				dots[0][0] = new SizeCounter(dotSize, dotSize);
				dots[0][1] = new SizeCounter(viewWidth/2.0f, dotSize);
				dots[0][2] = new SizeCounter(viewWidth-dotSize, dotSize);
				
				dots[1][0] = new SizeCounter(dotSize, viewHeight/2.0f);
				dots[1][1] = new SizeCounter(viewWidth/2.0f, viewHeight/2.0f);
				dots[1][2] = new SizeCounter(viewWidth-dotSize, viewHeight/2.0f);
				
				dots[2][0] = new SizeCounter(dotSize, viewHeight-dotSize);
				dots[2][1] = new SizeCounter(viewWidth/2.0f, viewHeight-dotSize);
				dots[2][2] = new SizeCounter(viewWidth-dotSize, viewHeight-dotSize);
				
				// number the dots 1..9 row by row
				int rows = dots.length;
				int cols = 0;
				int total = 0;
				
				for(int i = 0; rows > i; i++)
				{
					cols = dots[i].length;
					
					for(int j = 0; cols > j; j++)
					{
						++total;
						dots[i][j].total = total;
					}
				}
				
				// Used to centre each dot bitmap on its coordinates.
				dotHalfSize = normalDotBitmap.getHeight()/2;
				
				initialized = true;
			}
		}
		
		for(int i = 0; dots.length > i; i++)
		{
			for(int j = 0; dots[i].length > j; j++)
			{
				final SizeCounter dot = dots[i][j];
				
				if(null == dot)
				{
					continue;
				}
				
				Bitmap bmp = normalDotBitmap;
				
				// Bitmap follows the dot's state: red for error, green for selected, plain
				// otherwise.
				if(dot.count == PatternView.STATE_ERROR_PATTERN_DOT)
				{
					bmp = redDotBitmap;
				}
				else if(dot.count == PatternView.STATE_USER_PATTERN_DOT)
				{
					bmp = greenDotBitmap;
				}
				
				canvas.drawBitmap(bmp, (float)dot.width - dotHalfSize, (float)dot.height - dotHalfSize, linePaint);
			}
		}
		
		if(selectedDots.size() > 0)
		{
			int color = linePaint.getAlpha();
			linePaint.setAlpha(alpha);
			int index = 0;

			SizeCounter lastDot = (SizeCounter)selectedDots.get(index);
			SizeCounter currentDot = null;
			
			// Joins each consecutive pair in selection order.
			for(index = 1; selectedDots.size() > index; index++)
			{
				currentDot = (SizeCounter)selectedDots.get(index);
                drawSegment(canvas, lastDot, currentDot);
				lastDot = currentDot;
			}
			
			//last line segment
			if(drawingToTouch)
			{
				// Trailing segment from the last selected dot to the finger, enabled by
				// onTouchEvent while the finger is off a dot.
				currentDot = new SizeCounter((int)lastTouchX, (int)lastTouchY);
				drawSegment(canvas, lastDot, currentDot);
			}
			
			linePaint.setAlpha(color);
			alpha = linePaint.getAlpha();
		}
	}
	
	/**
	 * Draws one connector by rotating the canvas around lastDot to the segment's angle, stretching
	 * the line bitmap along x to the segment length and placing the arrow at the start, then
	 * rotating back by the same angle.
	 */
	public final void drawSegment(final Canvas canvas, final SizeCounter lastDot, final SizeCounter currentDot)
	{
	    final float length = (float)Math.sqrt(Math.pow(lastDot.width - currentDot.width, 2) + 
	    		Math.pow(lastDot.height - currentDot.height, 2));
	    // Angle in screen degrees, with y growing downward, measured clockwise from the positive x
	    // axis; two equal points leave 0.
	    float degrees = 0;
	    
		if(currentDot.width == lastDot.width)
		{
			if(currentDot.height > lastDot.height)
			{
				degrees = 90;
			}
			else if(currentDot.height < lastDot.height)
			{
				degrees = 270;
			}
		}
		else if(currentDot.height == lastDot.height)
		{
			if(currentDot.width > lastDot.width)
			{
				degrees = 0;
			}
			else if(currentDot.width < lastDot.width)
			{
				degrees = 180;
			}
		}
		else
		{
			if(currentDot.width > lastDot.width)
			{
				if(currentDot.height > lastDot.height)
				{
					// Right and down: dx 3, dy 4 gives atan2(4, 3) = 53.13 degrees.
					degrees = 0 + (float)Math.toDegrees(Math.atan2(Math.abs(currentDot.height-lastDot.height), Math.abs(currentDot.width-lastDot.width)));
				}
				else if(currentDot.height < lastDot.height)
				{
					degrees = 360 - (float)Math.toDegrees(Math.atan2(Math.abs(currentDot.height-lastDot.height), Math.abs(currentDot.width-lastDot.width)));
				}
			}
			else if(currentDot.width < lastDot.width)
			{
				if(currentDot.height > lastDot.height)
				{
					// Left and down: dx -3, dy 4 gives 90 + atan2(3, 4) = 126.87, the same as the
					// full-circle angle of that direction.
					degrees = 90 + (float)Math.toDegrees(Math.atan2(Math.abs(currentDot.width-lastDot.width), Math.abs(currentDot.height-lastDot.height)));
				}
				else if(currentDot.height < lastDot.height)
				{
					degrees = 270 - (float)Math.toDegrees(Math.atan2(Math.abs(currentDot.width-lastDot.width), Math.abs(currentDot.height-lastDot.height)));
				}
			}
		}
		
		canvas.rotate(degrees, lastDot.width, lastDot.height);
		
		Bitmap lineBitmap = greenLineBitmap;
		
		// Line colour follows the start dot, so an error-marked pattern draws red lines.
		if(lastDot.count == PatternView.STATE_ERROR_PATTERN_DOT)
		{
			lineBitmap = redLineBitmap;
		}
			
		// Scales only x: a 200px line bitmap on a 150px segment gets 0.75; the y shift puts the
		// bitmap's midline through lastDot.
		matrix.setScale(length/lineBitmap.getWidth(), 1);
		matrix.postTranslate(lastDot.width, lastDot.height - lineBitmap.getHeight()/2.0f);
		canvas.drawBitmap(lineBitmap, matrix, linePaint);
		canvas.drawBitmap(arrowBitmap, lastDot.width, lastDot.height - arrowBitmap.getHeight()/2.0f, linePaint);
		
		// Undoes the rotation so later bitmaps draw upright.
		canvas.rotate(0 - degrees, lastDot.width, lastDot.height);
	}

	public final SizeCounter dotAt(final float x, final float y)
	{
		for(int i = 0; dots.length > i; i++)
		{
			for(int j = 0; dots[i].length > j; j++)
			{
				final SizeCounter dot = dots[i][j];
				
				if(null == dot)
				{
					continue;
				}
	
				// The hit radius is viewWidth/6, e.g. 66.7px at width 400, and the touch is
				// truncated to int; the first dot in row order within it wins.
				final boolean isIn = Math.sqrt(Math.pow(dot.width-(int)x, 2) + Math.pow(dot.height-(int)y, 2)) < (viewWidth/6.0f);
				
				if(isIn)
				{
					return dot;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		// Cleared on each event so the trailing segment shows only while a MOVE or the backward
		// case sets it again.
		drawingToTouch = false;
		final float x = event.getX();
		final float y = event.getY();
		boolean done = false;//need callback
		SizeCounter currentDot = null;
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if(!enabledFlag)
				{
					// A disabled view consumes the press without clearing or starting a pattern.
					return true;
				}
				
				// Each new press discards the previous pattern, including any red error marking.
				clearSelection();
				currentDot = dotAt(x, y);
				
				if(null != currentDot)
				{
					// Only a press that lands on a dot starts tracking; otherwise MOVE events are
					// ignored until the next DOWN.
					touching = true;
				}
				
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				if(touching)
				{
					currentDot = dotAt(x, y);
					
					// Between dots the line follows the finger; over a dot the dot is classified
					// below instead.
					if(null == currentDot)
					{
						drawingToTouch = true;
						lastTouchX = x;
						lastTouchY = y;
					}
				}
				
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				currentDot = dotAt(x, y);
				// UP only finishes: touching is cleared, so the dot under the finger is not added,
				// and the listener is called below.
				done = true;
				touching = false;
				
				break;
			}
		}
		
		int existingIndex = -1;//0:add ok, 1:pass-through, 2:backward
		
		// A dot not yet selected is added; a selected dot counts as backward when more than two
		// are selected and it is not the latest, and just draws the trailing line; otherwise
		// nothing changes. The dot hit by ACTION_DOWN is added through this same path.
		if(!done && touching && null != currentDot)
		{
			if(selectedDots.contains(currentDot))
			{
				if(selectedDots.size() > 2 && ((SizeCounter)selectedDots.get(selectedDots.size()-1)).total != currentDot.total)
				{
					existingIndex = 2;
				}
				else
				{
					existingIndex = 1;
				}
			}
			else
			{
				existingIndex = 0;
			}
		}
		
		if(2 == existingIndex)//backward
		{
			drawingToTouch = true;
			lastTouchX = x;
			lastTouchY = y;
		}
		else if(0 == existingIndex)
		{
			// Because contains blocks repeats, each number appears once, so a pattern has 1 to 9
			// digits.
			currentDot.count = PatternView.STATE_USER_PATTERN_DOT;
			selectedDots.add(currentDot);
		}
		
		if(done && null != listener)
		{
			String pattern = null;
			
			// An empty selection reports null rather than an empty string.
			if(0 != selectedDots.size())
			{
				final StringBuffer patternBuffer = new StringBuffer();
				int total = 0;
				
				for (Iterator iterator = selectedDots.iterator(); iterator.hasNext();) 
				{
					total = ((SizeCounter)iterator.next()).total;
					// Appends each dot's number: top-left, centre, bottom-right gives "159".
					patternBuffer.append(total);
				}

				pattern = patternBuffer.toString();
			}
			
			listener.onMessage(pattern);
		}
		
		this.postInvalidate();
		// Returning true keeps the view receiving the later events of the gesture.
		return true;
	}
	
	/**
	 * Only selected dots ever carry a non-zero state, so resetting them and emptying the list
	 * returns the whole grid to plain; no redraw is requested here, resetPattern adds that.
	 */
	public final void clearSelection()
	{
		SizeCounter dot = null;
		
		for (Iterator iterator = selectedDots.iterator(); iterator.hasNext();) 
		{
			dot = (SizeCounter)iterator.next();
			dot.count = PatternView.STATE_NOTHING;
		}
		
		selectedDots.clear();
	}
	
	public final void resetPattern()
	{
		clearSelection();
		postInvalidate();
	}
	
	/**
	 * Turns the selected dots, and through drawSegment their lines, red; no redraw is requested,
	 * so the change shows on the next draw.
	 */
	public final void markSelectedAsError()
	{
		SizeCounter dot = null;
		
		for(final Iterator iterator = selectedDots.iterator(); iterator.hasNext();) 
		{
			dot = (SizeCounter)iterator.next();
			dot.count = PatternView.STATE_ERROR_PATTERN_DOT;
		}
	}
	
	public void setOnCompleteListener(final MessageCallback listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		enabledFlag = enabled;
	}
}

/*
 * Paints a solid backlight shape behind the laid-out text of a TextView, then lets TextView draw
 * the text over it. The backlight colour and four paddings come from XML attributes in
 * setupAttributes or from the setters, and each setter redraws only when its value changes. On
 * every onDraw, getWholePath finds the first and last layout lines and getPath turns those lines
 * into rectangles. The inner BacklightPath pads each rectangle and sizes its height from the
 * cached text size and font descent, which initFontMetrics refreshes whenever the text size
 * changes.
 */
package pl.norririo.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.R;

public class BacklightedTextView extends TextView {
	
	Paint mBacklightPaint;
	int mBacklightColor = Color.TRANSPARENT;
	
	float mBackgroundPaddingTop = 0;
	float mBackgroundPaddingLeft = 0;
	float mBackgroundPaddingRight = 0;
	float mBackgroundPaddingBottom = 0;
	
	float mTextSize = 0;
	Paint.FontMetrics mFontMetrics;
	
	AttributeSet mAtrributeSet;
	
	BacklightPath mBacklight;
	
	public BacklightedTextView(Context context) {
		super(context);
		init();
		initFontMetrics();
	}

	public BacklightedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAtrributeSet = attrs;
		// Attributes are read before init so the paint created there starts with the XML colour;
		// the single-argument constructor skips this step and keeps the transparent default.
		setupAttributes(context, attrs);
		init();
		initFontMetrics();

	}

	public BacklightedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAttributes(context, attrs);
		init();
		initFontMetrics();
	}

	private void init()
	{
		mBacklightPaint = new Paint();
		mBacklightPaint.setColor(mBacklightColor);
		mBacklightPaint.setStyle(Paint.Style.FILL);		
	}
	/**
	 * Caches the text size and font metrics that BacklightPath.addRect uses for rectangle height,
	 * and replaces the BacklightPath, which also drops its recorded first rectangle.
	 */
	private void initFontMetrics()
	{
		mTextSize = getTextSize();

		TextPaint textPaint = getPaint();
		
		mFontMetrics = textPaint.getFontMetrics();
		
		mBacklight = new BacklightPath();
				
	}
	
	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
		// Refreshes the cached size and descent; without this the backlight would keep the old
		// line height.
		initFontMetrics();
		invalidate();
	}
	
	@Override
	public void setTextSize(int unit, float textSize) {
		super.setTextSize(unit, textSize);
		initFontMetrics();
		invalidate();
	}

    private void setupAttributes(Context context, AttributeSet attrs) 
    {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BacklightedTextView, 0, 0);
		try
		{
			mBacklightColor = typedArray.getColor(R.styleable.BacklightedTextView_backlightColor, 0xffff0000);
			float pad = typedArray.getDimension(R.styleable.BacklightedTextView_backlightPadding, 0.f);
			// The general padding sets all four sides first, and each per-side attribute that is
			// present then overrides it, so padding 8 with paddingTop 2 gives 2 on top and 8 on
			// the other sides.
			mBackgroundPaddingTop = mBackgroundPaddingLeft = mBackgroundPaddingBottom = mBackgroundPaddingRight = pad;
			
			if(typedArray.hasValue(R.styleable.BacklightedTextView_backlightPaddingTop))
			{
				mBackgroundPaddingTop = typedArray.getDimension(R.styleable.BacklightedTextView_backlightPaddingTop, 0.f);
			}
			if(typedArray.hasValue(R.styleable.BacklightedTextView_backlightPaddingLeft))
			{
				mBackgroundPaddingLeft = typedArray.getDimension(R.styleable.BacklightedTextView_backlightPaddingLeft, 0.f);
			}
			if(typedArray.hasValue(R.styleable.BacklightedTextView_backlightPaddingBottom))
			{
				mBackgroundPaddingBottom = typedArray.getDimension(R.styleable.BacklightedTextView_backlightPaddingBottom, 0.f);
			}
			if(typedArray.hasValue(R.styleable.BacklightedTextView_backlightPaddingRight))
			{
				mBackgroundPaddingRight = typedArray.getDimension(R.styleable.BacklightedTextView_backlightPaddingRight, 0.f);
			}
		}
		finally
		{
			// Recycled even if a lookup throws, since a TypedArray must be returned after use.
			typedArray.recycle();
		}
    }
    
    public float getBackgroundPaddingTop() 
    {
        return mBackgroundPaddingTop;
    }

    public float getBackgroundPaddingLeft() 
    {
        return mBackgroundPaddingLeft;
    }
    
    public float getBackgroundPaddingRight() 
    {
        return mBackgroundPaddingRight;
    }
    
    public float getBackgroundPaddingBottom() 
    {
        return mBackgroundPaddingBottom;
    }  
    
    public void setBackgroundPadding(float padding)
    {
    	// Skips the redraw when all four sides already equal the new value.
    	if(padding == getBackgroundPaddingBottom() && padding == getBackgroundPaddingLeft() && padding == getBackgroundPaddingRight() && padding == getBackgroundPaddingTop())
    		return;

    	mBackgroundPaddingBottom = padding;
    	mBackgroundPaddingLeft = padding;
    	mBackgroundPaddingRight = padding;
    	mBackgroundPaddingTop = padding;
    	invalidate();
    }
    
    public void setBackgroundPaddingLeft(float padding)
    {
    	if(mBackgroundPaddingLeft == padding)
    		return;
    	
    	mBackgroundPaddingLeft = padding;
    	invalidate();
    }
    
    public void setBackgroundPaddingRight(float padding)
    {
    	if(mBackgroundPaddingRight == padding)
    		return;
    	
    	mBackgroundPaddingRight = padding;
    	invalidate();
    }
    
    public void setBackgroundPaddingTop(float padding)
    {
    	if(mBackgroundPaddingTop == padding)
    		return;
    	
    	mBackgroundPaddingTop = padding;
    	invalidate();
    }

    public void setBackgroundPaddingBottom(float padding)
    {
    	if(mBackgroundPaddingBottom == padding)
    		return;
    	
    	mBackgroundPaddingBottom = padding;
    	invalidate();
    }
    
    /**
     * Overridden to recolour the backlight paint instead; super is not called, so the view's own
     * background is left as it is.
     */
    @Override
    public void setBackgroundColor(int color) {
    	if(mBacklightColor == color)
    		return;
    	mBacklightColor = color;
    	mBacklightPaint.setColor(color);
    	invalidate();
    }
    
    public int getBackgroundColor()
    {
    	return mBacklightColor;
    }
	/**
	 * The lines holding offset 0 and the text length are the first and last lines of the whole
	 * text; this needs getLayout() to return a layout.
	 */
	protected void getWholePath(Path backlight)
	{
		Layout line = getLayout();
		int first = line.getLineForOffset(0);
		int last = line.getLineForOffset(super.getText().length());
		getPath(backlight, first, last);
	}
	
	protected void getPath(Path backlight, int first, int last)  
	{
		Layout line = getLayout();
		// The view's own padding shifts layout coordinates, which start at the text area, into
		// view coordinates.
		float vpadding = getPaddingTop();
		float hpadding = getPaddingLeft();
				

		if (first != last) 
		{
			float top = line.getLineTop(1);
			float bottom = line.getLineBottom(1);
	        backlight.addRect(line.getLineLeft(0) + hpadding, 0 + vpadding - line.getTopPadding(), line.getLineRight(0) + hpadding, top  + vpadding - line.getTopPadding(), Path.Direction.CW);
		}
		else
		{
			float top = line.getLineTop(0);
			float bottom = line.getLineBottom(0);
			backlight.addRect(line.getLineLeft(0) + hpadding,  top  + vpadding - line.getTopPadding(), line.getLineRight(0) + hpadding, bottom - 0 + vpadding - line.getTopPadding(), Path.Direction.CW);
		}
		
		// The remaining lines, up to and including last, get one rectangle each, without the
		// layout top padding offset.
		for (int i = first + 1; i < (last + 1);i++) 
		{
			float top = line.getLineTop(i);
			float bottom = line.getLineBottom(i);
			backlight.addRect(line.getLineLeft(i) + hpadding,  top + vpadding, line.getLineRight(i) + hpadding, bottom  + vpadding, Path.Direction.CW);
		}
	}
	
	@Override
	public void setMarqueeRepeatLimit(int marqueeLimit) {
		super.setMarqueeRepeatLimit(marqueeLimit);
	}
	/**
	 * Path that pads each added rectangle, drops empty and off-screen lines, and remembers the
	 * first rectangle it keeps plus four rectangles covering the view area around it.
	 */
	class BacklightPath extends Path
	{
		List<RectF> mFirstRectInverse = null;
		RectF mFirstRect = null;
		
		public List<RectF> getFirstRectInverse()
		{
			return mFirstRectInverse;
		}
		public RectF getFirstRect()
		{			
			return mFirstRect;
		}
		public BacklightPath()
		{
			
		}
		@Override
		public void addRect(RectF rect, Path.Direction dir) 
		{
			super.addRect(rect, dir);
		}
		@Override
		public void addRect(float left, float top, float right, float bottom, Direction dir) 
		{
			//skip empty lines and lines below the visible area
			if(left == right)
				return;
			
			// A line is dropped when its padded top is at or below the height minus the view's top
			// padding. For example, with height 100, view top padding 10 and backlight top padding
			// 4, a line top of 94 gives 90 <= 90 and is skipped.
			if(BacklightedTextView.super.getHeight() - BacklightedTextView.super.getPaddingTop() <= top - mBackgroundPaddingTop)
				return;
			
			// The height comes from text size plus descent plus bottom padding, not from the given
			// bottom. With top 20, size 40, descent 10 and all paddings 4, the rectangle spans 16
			// to 74.
			super.addRect(left - mBackgroundPaddingLeft, top - mBackgroundPaddingTop, right + mBackgroundPaddingRight, top + mTextSize + mBackgroundPaddingBottom + mFontMetrics.descent, dir);
			
			// Set only for the first rectangle kept after this path is created; reset() in onDraw
			// does not clear these fields.
			if(mFirstRectInverse == null)
			{
				mFirstRectInverse = new ArrayList<RectF>(4);
				// Four strips above, left of, below and right of the first rectangle, each
				// reaching the view's edges.
				mFirstRectInverse.add(new RectF(0, 0, getWidth(), top - mBackgroundPaddingTop));
				mFirstRectInverse.add(new RectF(0, 0, left - mBackgroundPaddingLeft, getHeight()));
				mFirstRectInverse.add(new RectF(0, top + mTextSize + mBackgroundPaddingBottom + mFontMetrics.descent, getWidth(), getHeight()));
				mFirstRectInverse.add(new RectF(right + mBackgroundPaddingRight, 0, getWidth(), getHeight()));
				
				mFirstRect = new RectF(left - mBackgroundPaddingLeft, top - mBackgroundPaddingTop, right + mBackgroundPaddingRight, top + mTextSize + mBackgroundPaddingBottom + mFontMetrics.descent);
			}

		}
		
	}
	/**
	 * The path is rebuilt on every draw and filled before super.onDraw, so the text lands on top
	 * of the backlight.
	 */
	protected void onDraw(Canvas canvas) {
		mBacklight.reset();
		getWholePath(mBacklight);
		canvas.drawPath(mBacklight, mBacklightPaint);
		super.onDraw(canvas);
	}
}

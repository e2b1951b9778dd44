/*
 * A seek bar that draws a bold, centered label above its thumb: the fixed text from the layout
 * attribute if one is given, otherwise the current progress. init sets the paint, size and color
 * once and enlarges the top padding to make room for the label; onDraw places the label on each
 * draw.
 */
package rd.valentinesdayframe.ColorPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;

import rd.valentinesdayframe.ColorPickerStyles;

@SuppressWarnings({"UnusedDeclaration"})
class MaterialColorPickerTextSeekBar extends AppCompatSeekBar {
	private Paint textPaint;

	private Rect textBounds;
	private int   textColor;
	private float textSize;
	private String text;

	public MaterialColorPickerTextSeekBar(Context context) {
		super(context);
		init(null);
	}

	public MaterialColorPickerTextSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MaterialColorPickerTextSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs){
		textPaint = new Paint(Paint.LINEAR_TEXT_FLAG |
				                      Paint.ANTI_ALIAS_FLAG);
		textBounds = new Rect();
		// Defaults for a seek bar built in code, with no attributes; the attributes override them.
		textColor = Color.BLACK;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());

		if (attrs != null) {
			// Attribute indexes are 0 for size, 1 for color and 2 for text; recycle sits in
			// finally so the array is returned even if a read throws.
			TypedArray a = getContext().obtainStyledAttributes(attrs, ColorPickerStyles.Styleable.MaterialColorPickerTextSeekBar);

			try {
				textColor = a.getColor(1, textColor);
				textSize = a.getDimension(0, textSize);
				text = a.getString(2);
			} finally {
				a.recycle();
			}
		}

		textPaint.setColor(textColor);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Measures the three-digit string "255" to size the label area.
		textPaint.getTextBounds("255", 0, 3, textBounds);

		// Top padding is 0.6 of the text height, then converted as dp, so a 30 px text height
		// gives 18 dp.
		setPadding(getPaddingLeft(),
		           (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (0.6 * textBounds.height()), getResources()
		                                                                                                                  .getDisplayMetrics()),
		           getPaddingRight(), getPaddingBottom());
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// x follows the thumb's left edge plus the padding, and center alignment centers the label
		// on it. y is the text height plus a quarter of the top padding; for example, a padding of
		// 20 adds 5.
		canvas.drawText(text == null ? String.valueOf(getProgress()) : text, getThumb().getBounds().left + getPaddingLeft(), textBounds.height() + (getPaddingTop() >> 2),
		                textPaint);
	}

}

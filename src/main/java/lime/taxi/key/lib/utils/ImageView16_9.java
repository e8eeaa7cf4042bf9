/*
 * Ties the view's height to its width in a 16:9 ratio by adjusting the result of the normal
 * measurement.
 */
package lime.taxi.key.lib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the 16:9 ratio of the car pictures.
 */
public class ImageView16_9 extends ImageView {

	public ImageView16_9(Context context) {
		super(context);
	}

	public ImageView16_9(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView16_9(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This value exists only after super.onMeasure has run.
		int width = getMeasuredWidth();
		// Integer division truncates, so a width of 1080 pixels gives a height of 1080*9/16 = 607.
		// The parent's height spec is ignored.
		setMeasuredDimension(width, width * 9 / 16);
	}
}

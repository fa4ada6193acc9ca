/*
 * A TextView that draws its content rotated 30 degrees clockwise around its centre. Its measured
 * size and touch area are unchanged.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextRotated extends TextView {

	public TextRotated(Context context)
    {
        super(context);
    }

    public TextRotated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextRotated(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void draw(Canvas canvas)
    {
        // Saving and restoring the canvas keeps the rotation from affecting anything drawn after
        // this view.
        canvas.save();
        canvas.rotate(30, this.getWidth() / 2, this.getHeight() / 2);
        super.draw(canvas);
        canvas.restore();
    }
}

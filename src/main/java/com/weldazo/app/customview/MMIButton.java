/*
 * Button whose text uses the roboto_bold.ttf font from the app assets, whichever of its three
 * constructors inflates it.
 */
package com.weldazo.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MMIButton extends Button {

	public MMIButton(Context context) {
		super(context);
		setTypeFace(context);
	}

	public MMIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeFace(context);
	}

	public MMIButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTypeFace(context);
	}

	/**
	 * Each call builds a new Typeface from the asset file, so every button instance loads the font
	 * again.
	 */
	private void setTypeFace(Context context) {
		setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_bold.ttf"));
	}
}

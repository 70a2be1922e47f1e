/*
 * ImageView subclass that only passes its three constructors through to ImageView and adds no
 * behaviour of its own.
 */
package com.weldazo.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MMIScaleImageView extends ImageView {

	public MMIScaleImageView(Context context) {
		super(context);
	}

	public MMIScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MMIScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

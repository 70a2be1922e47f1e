// Stand-in for the colour picker dialog builder: a plain dialog of colour swatches that hands the picked colour back.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private static final int SWATCHES_PER_ROW = 6;

    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private boolean showColorPreview;
    private OnColorSelectedListener onColorSelectedListener;
    private int selectedColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** The swatch dialog has one look, whatever the wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** How many hues the dialog offers, besides the initial colour, white and black. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /** The swatch dialog has no sliders. */
    public ColorPickerDialogBuilder lightnessSliderOnly() {
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean showColorPreview) {
        this.showColorPreview = showColorPreview;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // allColors holds only the picked colour here; the library passes the colours of
                // all its initial-colour slots.
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Builds fixed swatches (initial colour, white, black, then density evenly spaced
     * full-strength hues) in place of the library's colour wheel, so only these colours can be
     * picked.
     */
    public AlertDialog build() {
        selectedColor = initialColor;
        int unit = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(unit / 2, unit / 2, unit / 2, unit / 2);
        final View preview = new View(context);
        preview.setBackground(swatchDrawable(selectedColor));
        if (showColorPreview) {
            content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit / 2));
        }
        List<Integer> colors = new ArrayList<>();
        colors.add(initialColor);
        colors.add(Color.WHITE);
        colors.add(Color.BLACK);
        for (int i = 0; i < density; i++) {
            colors.add(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        }
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % SWATCHES_PER_ROW == 0) {
                row = new LinearLayout(context);
                content.addView(row);
            }
            final int color = colors.get(i);
            View swatch = new View(context);
            swatch.setBackground(swatchDrawable(color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    preview.setBackground(swatchDrawable(color));
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(color);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unit, unit);
            params.setMargins(unit / 8, unit / 8, unit / 8, unit / 8);
            row.addView(swatch, params);
        }
        builder.setView(content);
        return builder.create();
    }

    /** A solid swatch with a grey edge, so white shows on a white dialog. */
    private static GradientDrawable swatchDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(2, Color.GRAY);
        return drawable;
    }
}

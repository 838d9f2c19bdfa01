// Stand-in for the colour picker library's dialog builder
// (com.flask.colorpicker.builder.ColorPickerDialogBuilder), written from its callers: with(Context),
// setTitle, initialColor, wheelType, density, setOnColorSelectedListener, setPositiveButton(text,
// ColorPickerClickListener), setNegativeButton(text, OnClickListener); build() makes an AlertDialog
// holding the swatch grid ColorPickerView; OK hands the picked colour (at first the initial one) to
// the ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public final class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColour, density = 10;
    private OnColorSelectedListener changes;
    private String okText;
    private ColorPickerClickListener ok;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int colour) {
        initialColour = colour;
        return this;
    }

    /** The real picker's wheel look; the grid is the same for each. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int swatches) {
        density = swatches;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        changes = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        ok = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        ColorPickerView picker = new ColorPickerView(context, density, initialColour, changes);
        builder.setView(picker);
        if (ok != null) builder.setPositiveButton(okText, (dialog, which) -> ok.onClick(dialog, picker.getSelectedColor(), new Integer[] {picker.getSelectedColor()}));
        return builder.create();
    }
}

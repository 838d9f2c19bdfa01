// Stand-in for the colour picker library's OK-button listener
// (com.flask.colorpicker.builder.ColorPickerClickListener): onClick with the colour picked when the
// user presses OK.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

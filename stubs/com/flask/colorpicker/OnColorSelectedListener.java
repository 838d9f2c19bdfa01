// Stand-in for the colour picker library's listener (com.flask.colorpicker.OnColorSelectedListener):
// onColorSelected(colour) on each change the user makes in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

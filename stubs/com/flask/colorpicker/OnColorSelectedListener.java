// Stand-in for com.flask.colorpicker.OnColorSelectedListener (QuadFlask colorpicker, not served): told of each
// colour the user taps in the ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}

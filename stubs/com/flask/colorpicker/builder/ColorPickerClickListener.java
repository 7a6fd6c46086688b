// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (QuadFlask colorpicker, not served): the
// dialog's positive button, given the selected colour and all the picker's colours.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}

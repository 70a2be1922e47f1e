// Stand-in for the colour picker's view type; only its wheel type names are used, the dialog shows plain swatches.
package com.flask.colorpicker;

/**
 * A plain class here, not a View as in the library, and its wheel types offer only FLOWER where
 * the library also has CIRCLE.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}

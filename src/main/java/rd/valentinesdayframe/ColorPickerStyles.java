package rd.valentinesdayframe;

/**
 * Attribute arrays read with obtainStyledAttributes; their ids stand in ascending order.
 */
public final class ColorPickerStyles {

    /**
     * An index into this array picks the attribute at that position in the TypedArray.
     */
    public static final class Styleable {

        /** The colour bars' label: 0 text size, 1 text colour, 2 text. */
        public static final int[] MaterialColorPickerTextSeekBar = {
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};
    }
}

/*
 * Receives the final color, a Typeface style constant and a font asset path.
 */
package rd.valentinesdayframe.ColorPicker;

public interface OnColorChangedListener {
	void onColorSelected(int color, int fontStyle, String fontName);
}

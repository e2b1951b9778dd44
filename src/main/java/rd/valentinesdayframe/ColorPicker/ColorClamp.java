/*
 * Maps a channel value outside 0–255 to 0 and passes any other value through unchanged.
 */
package rd.valentinesdayframe.ColorPicker;

final class ColorClamp {
	@SuppressWarnings({"WeakerAccess", "deprecation"}) static int clampChannel(int value) {
		if (value < 0 || value > 255) {
			return 0;
		}
		return value;
	}
}

package rd.valentinesdayframe;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A text item on the canvas, moved, resized and deleted like a sticker.
 */
public class TextSticker extends StickerView {

    /**
     * In sp: setTextSize with one argument reads the value as scaled pixels.
     */
    private static final float TEXT_SIZE_SP = 32;

    public TextSticker(Context context, String type) {
        super(context, type);
    }

    /**
     * Shows the text in the colour, the Typeface style and the asset font at fontName; a null font
     * keeps the default.
     */
    public void applyText(String text, int color, int style, String fontName) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TEXT_SIZE_SP);
        // A null typeface with a style gives the default family in that style. The asset font is
        // loaded again on every call.
        textView.setTypeface(fontName == null ? null : Typeface.createFromAsset(getContext().getAssets(), fontName), style);
        // A new TextView replaces the content each time; the previous one is dropped.
        setContent(textView);
    }
}

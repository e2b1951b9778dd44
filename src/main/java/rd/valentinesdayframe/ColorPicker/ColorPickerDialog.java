/*
 * Lets the user build a color from red, green, blue and optional alpha seek bars, and pick a font
 * asset and a style. It returns all three through OnColorChangedListener when the OK button is
 * pressed. The channel fields are the single source of truth: the constructors seed them,
 * updateViews pushes them into the bars on show, and onProgressChanged writes bar moves back and
 * repaints the sample text and preview. The two spinner callbacks fill fontName, fontTypeface and
 * fontStyle as selections arrive. View fields stay null until onCreate runs, which show triggers
 * before updateViews.
 */
package rd.valentinesdayframe.ColorPicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.adapter.FontAdapter;
import rd.valentinesdayframe.helper.GlobalClass;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
	String fontName;
	LinearLayout colorPreviewLayout;
	private final Activity activity;
	private OnColorChangedListener listener;
	private int red;
	private int green;
	private int blue;
	private int alpha;
	private boolean alphaEnabled;
	private EditText textInput;
	private SeekBar redSeekBar;
	private SeekBar greenSeekBar;
	private SeekBar blueSeekBar;
	private SeekBar alphaSeekBar;
	private int fontStyle;
	Typeface fontTypeface;

	// Defaults to opaque black with the alpha bar off. The activity becomes the listener only if
	// it implements OnColorChangedListener; otherwise setListener must supply one, or OK reports
	// to nobody.
	public ColorPickerDialog(Activity activity) {
		super(activity);

		this.activity = activity;
		if (activity instanceof OnColorChangedListener) {
			this.listener = (OnColorChangedListener) activity;
		}

		this.alpha = 255;
		this.red = 0;
		this.green = 0;
		this.blue = 0;
		this.alphaEnabled = false;
	}

	// Out-of-range channels become 0, not the nearest bound: (300, 128, -5) gives red 0, green
	// 128, blue 0.
	public ColorPickerDialog(Activity activity, int red, int green,
	                         int blue) {
		this(activity);

		this.red = ColorClamp.clampChannel(red);
		this.green = ColorClamp.clampChannel(green);
		this.blue = ColorClamp.clampChannel(blue);
	}

	private void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	private void setFontName(String fontName) {
		this.fontName = fontName;
	}

	// Needs the views bound in onCreate. Each setProgress that moves a bar reports through
	// onProgressChanged, which is the only place the preview background is painted.
	private void updateViews() {
		textInput.setTextColor(getColor());

		alphaSeekBar.setProgress(alpha);
		redSeekBar.setProgress(red);
		greenSeekBar.setProgress(green);
		blueSeekBar.setProgress(blue);

		// The alpha bar is only ever hidden here; with alpha off, getColor ignores the alpha
		// channel entirely.
		if (!alphaEnabled) {
			alphaSeekBar.setVisibility(View.GONE);
		}
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onColorSelected(getColor(), getFontStyle(), getFontName());
		}
	}

	public String getFontName() {
		return fontName;
	}

	public void setListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	// Packs the channels into an ARGB int, always opaque while alpha is off. For example, red 255,
	// green 0, blue 128 gives 0xFFFF0080, while alpha on with alpha 128 gives 0x80FF0080.
	public int getColor() {
		return alphaEnabled ? Color.argb(alpha, red, green, blue) : Color.rgb(red, green, blue);
	}

	public String getText() {
		return textInput.getText().toString();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, which is why this check sits
		// first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.materialcolorpicker__layout_color_picker);

		textInput = (EditText) findViewById(R.id.edittxt);

		alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekBar);
		redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
		greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
		blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);

		colorPreviewLayout = (LinearLayout) findViewById(R.id.linLayDisColor);

		Spinner spinnerFontType = (Spinner) findViewById(R.id.fontFaceType);
		Spinner spinnerFontStyle = (Spinner) findViewById(R.id.fontStyle);
		alphaSeekBar.setOnSeekBarChangeListener(this);
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);

		// Font files are listed from the "fonts" asset folder; positions in this list match the
		// spinner positions used in the callback below.
		final ArrayList<String> fontFiles = new ArrayList<String>(GlobalClass.listAssets(getContext(), "fonts"));
		final FontAdapter adapterOfFont = new FontAdapter(getContext(), fontFiles, "fonts");

		spinnerFontType.setAdapter(adapterOfFont);
		spinnerFontType.setSelection(1);
		spinnerFontType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String fontPath = "fonts/" + fontFiles.get(position);
				setFontName(fontPath);
				// fontTypeface is kept so that later style choices reapply the same family.
				fontTypeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
				textInput.setTypeface(fontTypeface);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		String[] list = {"Normal", "Italic", "Bold", "Bold Italic"};
		final ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFontStyle.setAdapter(adapter);
		spinnerFontStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Branches on the label text, so a label changed in list must be changed in its
				// case too; an unmatched label leaves the style as it was.
				String selectedItem = (String) adapter.getItem(position);
				switch (selectedItem) {
					case "Normal":
						textInput.setTypeface(fontTypeface, Typeface.NORMAL);
						setFontStyle(Typeface.NORMAL);
						break;
					case "Bold":
						textInput.setTypeface(fontTypeface, Typeface.BOLD);
						setFontStyle(Typeface.BOLD);
						break;
					case "Italic":
						textInput.setTypeface(fontTypeface, Typeface.ITALIC);
						setFontStyle(Typeface.ITALIC);
						break;
					case "Bold Italic":
						textInput.setTypeface(fontTypeface, Typeface.BOLD_ITALIC);
						setFontStyle(Typeface.BOLD_ITALIC);
						break;

				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Button okColorButton = (Button) findViewById(R.id.okColorButton);
		// Only this button reports a result; moving bars or changing spinners alters the dialog's
		// state without notifying anyone.
		okColorButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				notifyListener();
			}
		});
	}

	// Identifies the bar by view id and stores its progress in the matching channel; calls caused
	// by setProgress (fromUser false) are handled the same as drags.
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.alphaSeekBar) {
            alpha = progress;
        } else if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            green = progress;
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            blue = progress;
        }

		textInput.setTextColor(getColor());
		colorPreviewLayout.setBackgroundColor(getColor());
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {

	}

	// super.show() creates the dialog on first use, which runs onCreate and binds the views that
	// updateViews needs.
	@Override public void show() {
		super.show();
		updateViews();
	}
}

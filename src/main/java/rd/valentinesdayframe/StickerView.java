/*
 * Turns a view into a draggable canvas item: a FrameLayout holds the content at index 0, framed by
 * a shared border, with two square controls added later so they draw on top. The move drag
 * (onTouchEvent) and the resize drag on the size control share the touch-start fields, and each
 * gesture's down event sets them again before its moves read them. Deleting removes the item from
 * its parent, and setControlItemsHidden strips the border and controls for a save.
 */
package rd.valentinesdayframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An item on the canvas: its content inside a border, with a delete control at the top left and
 * a resize handle at the bottom right. Dragging the item moves it; touching it shows the controls.
 */
public class StickerView extends FrameLayout {

    /**
     * Side of each control in dp; at density 2.0 this gives 56 px.
     */
    private static final int CONTROL_SIZE_DP = 28;

    protected View content;
    TextView deleteControl, resizeControl;
    private GradientDrawable border = new GradientDrawable();
    private int controlSize;
    /**
     * Both drags write these: a resize stores the raw finger position, a move stores the finger's
     * offset from the view's x and y.
     */
    private float touchStartX, touchStartY;
    private int startWidth, startHeight;

    public StickerView(Context context, String type) {
        super(context);
        setTag(type);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Converts dp to pixels: 28 * 2.0 = 56 at density 2.0.
        controlSize = Math.round(CONTROL_SIZE_DP * getResources().getDisplayMetrics().density);
        // Stroke scales with the control size: 56 / 14 = 4 px, and never below 1 px.
        border.setStroke(Math.max(1, controlSize / 14), Color.DKGRAY);
        setContent(new ImageView(context));

        // Controls are added after the content, so they stay on top of it.
        deleteControl = addControl("Del", Color.rgb(229, 57, 53), Gravity.TOP | Gravity.LEFT);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });

        resizeControl = addControl("Size", Color.rgb(30, 136, 229), Gravity.BOTTOM | Gravity.RIGHT);
        resizeControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The down event records the raw start point and the content's size, which each
                // move measures against.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    startWidth = content.getWidth();
                    startHeight = content.getHeight();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The content keeps at least the size of a control.
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    // Example: width 200 dragged 30 px left gives 170; dragged 300 px left gives
                    // max(56, -100) = 56.
                    params.width = Math.max(controlSize, startWidth + Math.round(event.getRawX() - touchStartX));
                    params.height = Math.max(controlSize, startHeight + Math.round(event.getRawY() - touchStartY));
                    content.setLayoutParams(params);
                }
                // Returning true for every event keeps the move events of this gesture coming to
                // this listener.
                return true;
            }
        });
    }

    private TextView addControl(String word, int color, int gravity) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextSize(10);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        addView(control, new LayoutParams(controlSize, controlSize, gravity));
        return control;
    }

    /** Puts the view in place of the content, inside the border. */
    protected void setContent(View view) {
        removeView(content);
        content = view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A margin of half a control puts each control's centre on a corner of the border: a 56 px
        // control spans 0..56, and the content starts at 28.
        params.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        content.setBackground(border);
        content.setPadding(controlSize / 4, controlSize / 4, controlSize / 4, controlSize / 4);
        // Index 0 keeps a replaced content beneath the controls.
        addView(content, 0, params);
    }

    /**
     * The cast only holds while the content is the ImageView set up by the constructor; after
     * setContent with a TextView it throws ClassCastException.
     */
    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) content).setImageBitmap(bitmap);
    }

    /** Hides or shows the border and the controls; a save hides them so the picture has none. */
    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE, not GONE, keeps the controls' space, so the item does not change size or
        // shift when they hide.
        content.setBackground(hidden ? null : border);
        deleteControl.setVisibility(hidden ? INVISIBLE : VISIBLE);
        resizeControl.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
            // Stores the finger's offset from the view, so the view does not jump: x 100 touched
            // at raw 150 gives 50, and a move to 180 sets x to 130.
            touchStartX = event.getRawX() - getX();
            touchStartY = event.getRawY() - getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setX(event.getRawX() - touchStartX);
            setY(event.getRawY() - touchStartY);
        }
        return true;
    }
}

// Stand-in for BasePopup 2.x (razerdp.basepopup, not served): BasePopupWindow over
// android.widget.PopupWindow. The content comes from onCreateContentView, called in the
// constructor; it sits on a screen-wide background (translucent black unless set) that dismisses
// the popup when tapped.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final FrameLayout backgroundView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        contentView.setClickable(true);
        backgroundView = new FrameLayout(context);
        backgroundView.setBackgroundColor(0x80000000);
        backgroundView.setOnClickListener(v -> dismiss());
        backgroundView.addView(contentView);
        popupWindow = new PopupWindow(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public abstract View onCreateContentView();

    /** Inflates a layout keeping the size its root asks for. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** A drawable resource as the background; 0 for none. */
    public BasePopupWindow setBackground(int drawableId) {
        backgroundView.setBackground(drawableId == 0 ? null : context.getDrawable(drawableId));
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
        return this;
    }

    /** Shows the content in the middle of the activity's window. */
    public void showPopupWindow() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
        // The stub casts the context straight to Activity, so a context that only wraps an
        // activity throws ClassCastException here; BasePopup itself looks through ContextWrapper
        // layers for the activity.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /** Shows the content just below the anchor, aligned with its left edge. */
    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = location[0];
        params.topMargin = location[1] + anchor.getHeight();
        contentView.setLayoutParams(params);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}

// Stand-in for Toasty (es.dmoral.toasty): Toasts on a coloured rounded background, one colour (and icon) for each
// kind of message.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int ERROR = Color.parseColor("#D50000");
    private static final int INFO = Color.parseColor("#3F51B5");
    private static final int SUCCESS = Color.parseColor("#388E3C");
    private static final int WARNING = Color.parseColor("#FFA900");
    private static final int NORMAL = Color.parseColor("#353A3E");

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.ic_delete) : null, ERROR, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.ic_dialog_info) : null, INFO, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.checkbox_on_background) : null,
                SUCCESS, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.ic_dialog_alert) : null,
                WARNING, duration);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return normal(context, message, duration, null);
    }

    public static Toast normal(Context context, CharSequence message, int duration, Drawable icon) {
        return custom(context, message, icon, NORMAL, duration);
    }

    private static Drawable icon(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }

    private static Toast custom(Context context, CharSequence message, Drawable icon, int color, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * density);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (icon != null) {
            int size = Math.round(24 * density);
            icon.setBounds(0, 0, size, size);
            text.setCompoundDrawables(icon, null, null, null);
            text.setCompoundDrawablePadding(pad / 2);
        }
        layout.addView(text);
        toast.setView(layout);
        return toast;
    }
}

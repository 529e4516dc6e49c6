// Stand-in for pickerview (org.jaaksi.pickerview): a row of wheels (PickerViews) shown in a dialog, with cancel and
// confirm buttons; confirm commits the choice through onConfirm().
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {

    protected final Context context;
    private final LinearLayout root;
    private final List<PickerView> pickerViews = new ArrayList<>();
    private Interceptor interceptor;
    private IPickerDialog dialog;

    protected BasePicker(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** The row of wheels. */
    public LinearLayout view() {
        return root;
    }

    /** No wheel is being turned, so the rows shown are the choice. */
    public boolean canSelected() {
        for (PickerView view : pickerViews) {
            if (view.isDragging()) {
                return false;
            }
        }
        return true;
    }

    /** Commits the choice. */
    public abstract void onConfirm();

    void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** A new wheel at the end of the row, tagged with its type; the Interceptor may change it first. */
    protected PickerView createPickerView(Object tag) {
        PickerView view = new PickerView(context);
        view.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (interceptor != null) {
            interceptor.intercept(view, params);
        }
        root.addView(view, params);
        pickerViews.add(view);
        return view;
    }

    public void show() {
        if (dialog == null) {
            dialog = new DefaultDialog();
            dialog.onCreate(this);
        }
        dialog.showDialog();
    }

    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    /** A dialog at the bottom of the screen: 取消 and 确定 above the wheels. */
    private static class DefaultDialog implements IPickerDialog {
        private Dialog dialog;

        @Override
        public void onCreate(final BasePicker picker) {
            Context context = picker.context;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFFFFFFF);
            LinearLayout buttons = new LinearLayout(context);
            TextView cancel = button(context, "取消");
            TextView confirm = button(context, "确定");
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(buttons);
            layout.addView(picker.view());
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirm here checks only canSelected() and consults no OnPickerChooseListener,
            // unlike pickerview's default dialog, where a listener whose onConfirm returns false
            // keeps the dialog open and leaves the choice uncommitted. The cancel button likewise
            // only dismisses and never calls onCancel.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.canSelected()) {
                        dialog.dismiss();
                        picker.onConfirm();
                    }
                }
            });
        }

        private static TextView button(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }

        @Override
        public void showDialog() {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }
}

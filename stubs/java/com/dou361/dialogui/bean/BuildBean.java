// Stand-in for DialogUI (com.dou361.dialogui): a bottom sheet of entries in a list or a grid, built when show() is called; a tap
// on an entry closes it and tells the listener, and bottomTxt, when set, adds a button that only closes it.
package com.dou361.dialogui.bean;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.List;

public class BuildBean {

    public String bottomTxt;
    private final Context context;
    private final CharSequence title;
    private final List<TieBean> items;
    private final int columns;
    private final DialogUIItemListener listener;

    public BuildBean(Context context, boolean isVertical, CharSequence title, List<TieBean> items, int columns,
                     DialogUIItemListener listener) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.columns = isVertical ? 1 : Math.max(columns, 1);
        this.listener = listener;
    }

    public Dialog show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            root.addView(row(title, pad));
        }
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TextView item = row(items.get(i).getTitle(), pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item.getText(), position);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(item, params);
        }
        root.addView(grid);
        if (!TextUtils.isEmpty(bottomTxt)) {
            TextView bottom = row(bottomTxt, pad);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(bottom);
        }
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    private TextView row(CharSequence text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}

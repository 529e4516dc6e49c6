/*
 * Shows a bottom action sheet, 95% of the screen width, that lists strings vertically through
 * SheetAdapter under an optional title. Cancel dismisses the sheet. An item tap is passed to
 * ItemClick with the dialog and the position, and the sheet does not dismiss itself, so the caller
 * decides when to close it.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.SheetAdapter;
import com.renritor.renrenhudong.listener.OnItemClick;
import com.renritor.renrenhudong.util.StringUtils;

import java.util.ArrayList;

public class SheetDialog extends Dialog {
    private ArrayList<String> list = null;
    private String title;
    private String desc = null;
    private String cancelTextColor;
    private boolean cancelableBtn;
    private boolean cancelable;
    private String titleTextColor;
    private boolean canceledOutside;
    private ItemClick itemClick;
    private Activity context;

    /**
     * @param list    集合
     */
    public SheetDialog(@NonNull Activity context, ArrayList<String> list) {
        super(context, R.style.dialogTransparent);
        this.list = list;
        this.context = context;
    }

    public SheetDialog(@NonNull Activity context, ArrayList<String> list, String title, ItemClick itemClick) {
        super(context, R.style.dialogTransparent);
        this.list = list;
        this.title = title;
        this.itemClick = itemClick;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheet);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95); // 宽度为屏幕的 95%
        window.setAttributes(p); // 设置生效
        window.setGravity(Gravity.BOTTOM); // 设置对话框的位置，可以是底边或顶边
        TextView tvTitle = findViewById(R.id.tvTitle);
        Button btnCancel = findViewById(R.id.btnCancel);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // When StringUtils.isEmpty reports the title as empty, the header is set to GONE and takes
        // no space.
        if (StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse.
        if (!StringUtils.isEmpty(titleTextColor)) {
            tvTitle.setTextColor(Color.parseColor(titleTextColor));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A view holds one click listener, so this call replaces the one set just above and Cancel
        // dismisses.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setAdapter(new SheetAdapter(context, list, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Passes the dialog itself so the caller can dismiss it after handling the chosen
                // position.
                if (itemClick != null) {
                    itemClick.onItemClick(SheetDialog.this, position);
                }
            }
        }));
    }

    /**
     * Receives the sheet and the tapped index in the list given to the constructor.
     */
    public interface ItemClick {
        void onItemClick(Dialog dialog, int position);
    }
}

/*
 * Shows a full-width bottom sheet listing the given bank entries and reports the tapped one to a
 * listener. The constructor only stores the context, list and listener. onCreate builds the
 * adapter from that same list, so a tapped row's position maps straight back to an entry through
 * bank.get(position). The dialog closes itself before the listener runs.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.AddBankCardAdapter;
import com.renritor.renrenhudong.bean.AddBankCardModel;

import java.util.List;

public class AddBankCardDialog extends Dialog{
    private Context context;
    private List<AddBankCardModel> bank;
    private OnItemClickListener onItemClickListener;
    private AddBankCardAdapter adapter;
    /**
     * bank must be non-null and keep its size while the dialog is shown, because the adapter and
     * the click handler both read this one list; the listener may be null.
     */
    public AddBankCardDialog(@NonNull Context context,List<AddBankCardModel> bank,OnItemClickListener onItemClickListener) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.bank = bank;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addbankcard);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the full screen width in pixels, so with bottom gravity the sheet spans
        // edge to edge.
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        ListView listView = findViewById(R.id.listView);
        adapter = new AddBankCardAdapter(context,bank);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the callback can open another dialog or screen without
                // this one still on top.
                dismiss();
                if(onItemClickListener != null){
                    // The position indexes the same list the adapter shows, so tapping the third
                    // row returns bank.get(2).
                    onItemClickListener.onClick(bank.get(position));
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onClick(AddBankCardModel model);
    }
}

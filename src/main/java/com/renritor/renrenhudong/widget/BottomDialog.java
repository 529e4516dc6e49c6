package com.renritor.renrenhudong.widget;

import android.app.Dialog;
import android.content.Context;

import com.renritor.renrenhudong.R;

/**
 * A dialog holding an AddressSelector; the caller sizes it and places it at the bottom.
 */
public class BottomDialog extends Dialog {
    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.dialogTransparent);
        selector = new AddressSelector(context);
        setContentView(selector.getView());
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }
}

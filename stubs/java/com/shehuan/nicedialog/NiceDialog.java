// Stand-in for NiceDialog (com.shehuan.nicedialog): a dialog made from a layout id and a ViewConvertListener.
package com.shehuan.nicedialog;

import android.support.annotation.LayoutRes;

public class NiceDialog extends BaseNiceDialog {

    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    protected int layoutRes() {
        return layoutId;
    }

    @Override
    protected void fill(ViewHolder holder) {
        if (convertListener != null) {
            convertListener.convertView(holder, this);
        }
    }
}

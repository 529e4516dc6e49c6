// Stand-in for NiceDialog (com.shehuan.nicedialog): fills the dialog's views once its layout is inflated.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}

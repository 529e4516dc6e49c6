// Stand-in for DialogUI (com.dou361.dialogui): told which entry of a sheet was tapped.
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {
    public abstract void onItemClick(CharSequence text, int position);
}

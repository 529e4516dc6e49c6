// Stand-in for DialogUI (com.dou361.dialogui): builds its dialogs.
package com.dou361.dialogui;

import android.content.Context;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.List;

public class DialogUIUtils {

    private DialogUIUtils() {
    }

    /** A bottom sheet of the entries, in one column or (not vertical) in columnsNum columns; it shows when show() is called on the result. */
    public static BuildBean showMdBottomSheet(Context context, boolean isVertical, CharSequence title,
                                              List<TieBean> datas, int columnsNum, DialogUIItemListener listener) {
        return new BuildBean(context, isVertical, title, datas, columnsNum, listener);
    }
}

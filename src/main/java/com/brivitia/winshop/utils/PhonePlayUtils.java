/*
 * Shows a list of strings as a bottom-sheet menu and reports the one picked. The constructor wraps
 * each string in a TieBean. showPhone hands that list to DialogUIUtils, and when an entry is
 * tapped it looks up that entry's title by position in the same list. It then passes the title to
 * the listener set through setItemClickListener.
 */
package com.brivitia.winshop.utils;

import android.content.Context;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.ArrayList;
import java.util.List;

public class PhonePlayUtils {

    private List<TieBean> phoneBean = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private Context mContext;

    public PhonePlayUtils(Context context, List<String> stringList) {
        this.mContext = context;
        // A null or empty list leaves phoneBean empty, so the sheet opens with no entries.
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                TieBean b = new TieBean(stringList.get(i));
                phoneBean.add(b);
            }
        }
    }

    public List<TieBean> getPhoneBean() {
        return phoneBean;
    }

    public void setPhoneBean(List<TieBean> phoneBean) {
        this.phoneBean = phoneBean;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PhonePlayUtils showPhone() {
        BuildBean build = DialogUIUtils.showMdBottomSheet(mContext, true, "", phoneBean, 1, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The field is read at tap time, so the list given to the sheet and this field
                // must stay the same for positions to match.
                String phone = phoneBean.get(position).getTitle();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(phone);
                }
            }
        });
        build.bottomTxt = "取消";
        build.show();
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

}

/*
 * Binds share-reward rows into list item views and, for each row, fetches that reward's detail so
 * a dialog can open from the row's underlined link. addList fills the rows. getView inflates or
 * reuses a row view, finds its children through the tag cache in ViewHolder and fills the text. It
 * then posts a detail request for the row's id. When the parsed response has code "200", the
 * callback stores a new IncomeDetailDialog in the row's one-element holder, which the link's click
 * listener reads; until then a click does nothing.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.ShareDetailBean;
import com.renritor.renrenhudong.bean.ShareListModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.widget.dialog.IncomeDetailDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareListAdapter extends BaseAdapter {

  private List<ShareListModel> list = new ArrayList<>();
  private IncomeDetailDialog dialog;
  /**
   * Shared by all rows; each successful detail response overwrites it with the latest parsed
   * result.
   */
  private ShareDetailBean bean;

  private Context context;

  public ShareListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Appends when isAdd is true; otherwise the passed list object itself becomes the data. No
   * change notification is sent, so the caller must call notifyDataSetChanged.
   */
  public void addList(final List<ShareListModel> list, final boolean isAdd) {
    if (isAdd) {
      this.list.addAll(list);
    } else {
      this.list = list;
    }
  }

  @Override public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override public Object getItem(final int i) {
    return list.get(i);
  }

  @Override public long getItemId(final int i) {
    return i;
  }

  @Override public View getView(final int i, View convertView, final ViewGroup viewGroup) {
    if (convertView == null) {
      convertView =
          LayoutInflater.from(context).inflate(R.layout.item_sharelist, viewGroup, false);
    }
    final TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
    final TextView tv_chakan = ViewHolder.get(convertView, R.id.tv_chakan);
    final TextView tv_shareName = ViewHolder.get(convertView, R.id.tv_shareName);
    final TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
    final TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
    final TextView tv_phone = ViewHolder.get(convertView, R.id.tv_phone);

    final ShareListModel model = list.get(i);
    tv_money.setText("¥" + model.getMoney());
    // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
    // switched back on by the next line.
    tv_chakan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tv_chakan.getPaint().setAntiAlias(true);//抗锯齿
    tv_shareName.setText("【分享商品奖励】" + model.getSub_name());
    tv_time.setText(model.getCreate_time());
    tv_name.setText("购买人：" + model.getUser_name());
    tv_phone.setText(model.getMobile());

    // A one-element array lets the network callback hand a dialog to the click listener made later
    // in this call, since captured locals must be effectively final.
    final IncomeDetailDialog[] rowDialog = new IncomeDetailDialog[1];
    BaseOkHttpClient.newBuilder().tag(this).addParam("Id", model.getId()).post()
        .url(UrlConfig.POST_URL + "index.php/apprecharge/shop_share_detail.html").build()
        .enqueue(new BaseCallBack() {
          @Override public void onSuccess(final Object response) {
            bean = null;
            try {
              bean = GsonUtil.getInstance()
                  .buildGson()
                  .fromJson(response.toString(), ShareDetailBean.class);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // A parse failure is only logged and leaves bean null, so no dialog is made for this
            // row.
            if (bean == null) {
              return;
            }
            if (bean.getCode().equals("200")) {
              rowDialog[0] = new IncomeDetailDialog(context, bean, model.getOrder_sn(), model.getSub_name(), model.getSupplier_name());
            }
          }

          @Override public void onFailure(final Call call, final IOException e) {

          }

          @Override public void onError(final int code) {

          }
        });

    tv_chakan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View view) {
        if (rowDialog[0] != null){
          rowDialog[0].show();
        }
      }
    });

    return convertView;
  }

  /**
   * Caches a row's child views in a SparseArray stored as the row view's tag, keyed by view id, so
   * findViewById runs once per id per inflated row. Because the cast is unchecked, the caller's
   * variable type must match the view's real class.
   */
  private static class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
      SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

      if (null == viewHolder) {

        viewHolder = new SparseArray<View>();

        view.setTag(viewHolder);
      }

      View childView = viewHolder.get(id);

      if (null == childView) {

        childView = view.findViewById(id);

        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }
}

/*
 * Renders shop rows for one of three list kinds chosen by type at construction: 1 for shops under
 * review, 2 for approved shops and 3 for rejected ones. getView first fills the common fields:
 * image, name, discount, upload time, dish counts and phone. A switch on type then picks the
 * corner label's text and colour, which of the two action buttons show, and what they open. Some
 * actions are passed back to the host through OnCheckClick and OnFirstClick, which must be set
 * before those clicks do anything. Row views are recycled, so any visibility a branch does not set
 * stays as the previous item left it.
 */
package com.renritor.renrenhudong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.AddShopActivity;
import com.renritor.renrenhudong.activity.CommodityListActivity;
import com.renritor.renrenhudong.bean.ShooListBean;
import com.renritor.renrenhudong.util.TimeUtil;
import com.renritor.renrenhudong.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class ShopListAdapter extends BaseAdapter {

  private List<ShooListBean.ShopBean> list = new ArrayList<>();
  /**
   * Selects the switch branch in getView; for values other than 1, 2 and 3 no branch runs, and the
   * buttons and label keep the recycled view's state.
   */
  private int type = 1;

  private OnCheckClick onCheckClick;
  private OnFirstClick onFirstClick;

  private Activity context;

  public ShopListAdapter(Activity context, List<ShooListBean.ShopBean> list, int type) {
    this.context = context;
    // The caller's list is used directly and no method replaces it, so changes to that list appear
    // after notifyDataSetChanged.
    this.list = list;
    this.type = type;
  }

  @Override public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override public Object getItem(final int position) {
    return list.get(position);
  }

  @Override public long getItemId(final int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, final ViewGroup viewGroup) {
    if (convertView == null) {
      convertView =
          LayoutInflater.from(context).inflate(R.layout.item_tuidianlistthree, viewGroup, false);
    }
    final ImageView iv_preview = ViewHolder.get(convertView, R.id.iv);
    final TextView tv_shopName = ViewHolder.get(convertView, R.id.shopName);
    final TextView tv_time = ViewHolder.get(convertView, R.id.time);
    final TextView tvDiscount = ViewHolder.get(convertView, R.id.tvDiscount);
    final TextView tv_dianji = ViewHolder.get(convertView, R.id.dianji);
    final LinearLayout llPhone = ViewHolder.get(convertView, R.id.llPhone);
    final TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);
    final TextView tv_dianji1 = ViewHolder.get(convertView, R.id.dianji1);
    final TextView tv_reson = ViewHolder.get(convertView, R.id.reson);
    final TextView tv_number = ViewHolder.get(convertView, R.id.number);
    final TextView tv_total = ViewHolder.get(convertView, R.id.total);
    final TextView tv_pass = ViewHolder.get(convertView, R.id.pass);
    final TextView tv_none = ViewHolder.get(convertView, R.id.none);
    final TriangleLabelView tlv = ViewHolder.get(convertView, R.id.tlv);

    final ShooListBean.ShopBean shopBean = list.get(position);
    Glide.with(context).load(shopBean.getPreview()).into(iv_preview);
    tv_shopName.setText(shopBean.getName());
    // The discount tag shows only when the discount is nonzero and check_open is 1; a discount of
    // 8 reads 【8折】. Otherwise the tag is hidden, so a recycled row loses an earlier tag.
    if (shopBean.getDiscount() != 0 && shopBean.getCheck_open() == 1) {
      tvDiscount.setVisibility(View.VISIBLE);
      tvDiscount.setText("【" + shopBean.getDiscount() + "折】");
    } else {
      tvDiscount.setVisibility(View.GONE);
    }
    tv_time.setText("上传时间：" + TimeUtil.dateToStr(TimeUtil.stampToTime(shopBean.getAdd_time())));
    tv_number.setText("门店编号：" + shopBean.getId());
    tv_total.setText("已上传" + shopBean.getDeals() + "菜品");
    tv_pass.setText(shopBean.getPass_deal() + "菜品已通过");
    tv_none.setText(shopBean.getReject_deal() + "菜品未通过");
    // Hidden up front for every row; only the rejection and removal cases below show it again.
    tv_reson.setVisibility(View.GONE);

    // account_name is shown as the merchant phone and is also the number dialled below.
    tvPhone.setText("商家电话：" + shopBean.getAccount_name());
    //点击拨打电话
    llPhone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        Intent phoneIntent =
            new Intent("android.intent.action.DIAL", Uri.parse("tel:" + shopBean.getAccount_name()));
        //启动
        context.startActivity(phoneIntent);
      }
    });

    switch (type) {
      case 1:
        //待审核
        tv_dianji1.setVisibility(View.VISIBLE);
        tv_dianji1.setText("上传菜品");
        // Opens the dish list for this shop; shopId is sent as a String, while is_only_check and
        // discount are sent as their raw values.
        tv_dianji1.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Intent intent = new Intent(context, CommodityListActivity.class);
            intent.putExtra("shopId", shopBean.getId() + "");
            intent.putExtra("is_only_check", shopBean.getIs_only_check());
            intent.putExtra("discount", shopBean.getDiscount());
            context.startActivity(intent);
          }
        });
        tv_dianji.setVisibility(View.VISIBLE);
        tv_dianji.setText("分享协议");
        // Shares the shop's service agreement page, whose URL carries the shop id and sid.
        tv_dianji.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            new ShareDialog(context, "人人城市商户服务协议", UrlConfig.POST_URL_M
                + "/ck.php/protocol/protocol.html?id="
                + shopBean.getId() + "&sid=" + shopBean.getSid(), "",
                "趣码-中国领先的社交餐饮会员消费服务平台",false).show();
          }
        });
        // The label depends on store_status and auditing_time. Status 0 with time 0 is a first
        // review, and status 0 with a nonzero time is a re-review. Status 3 with a time and no
        // passed dishes is the no-dish case. Anything else gets an empty orange label.
        if (shopBean.getStore_status() == 0 && shopBean.getAuditing_time() == 0) {
          tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_orange));
          tlv.setPrimaryText("门店待审");
          if (shopBean.getAg() == 0 && shopBean.getStore_status() == 0){
            tv_dianji.setVisibility(View.VISIBLE);
          } else {
            tv_dianji.setVisibility(View.GONE);
          }
        } else if (shopBean.getStore_status() == 0 && shopBean.getAuditing_time() != 0) {
          tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_orange));
          tlv.setPrimaryText("门店待重审");
        } else if (shopBean.getStore_status() == 3 && shopBean.getAuditing_time() != 0
            && shopBean.getPass_deal() == 0) {
          tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_orange));
          tlv.setPrimaryText("无菜品通过");
          if (shopBean.getAg() == 0 && shopBean.getStore_status() == 0){
            tv_dianji.setVisibility(View.VISIBLE);
          } else {
            tv_dianji.setVisibility(View.GONE);
          }
        } else {
          tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_orange));
          tlv.setPrimaryText("");
        }
        // Runs after the chain above and overrides its label when the agreement is unsigned (ag 0)
        // on a status-0 store. Example: status 0, time 0 and ag 0 first set the orange pending
        // label and a visible share button, then end with a red awaiting-signature label and the
        // button still shown.
        if (shopBean.getAg() == 0 && shopBean.getStore_status() == 0) {
          tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_red));
          tlv.setPrimaryText("待签协议");
        }
        break;
      case 2:
        // Approved shops get a green label; only its text varies below.
        tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_green));
        tv_dianji1.setVisibility(View.VISIBLE);
        tv_dianji1.setText("上传菜品");
        tv_dianji1.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Intent intent = new Intent(context, CommodityListActivity.class);
            intent.putExtra("shopId", shopBean.getId() + "");
            intent.putExtra("is_only_check", shopBean.getIs_only_check());
            intent.putExtra("discount", shopBean.getDiscount());
            context.startActivity(intent);
          }
        });

        // Tested in order, and every case needs is_effect 0 and at least one dish. is_check 0 with
        // no money asks for a first order, and is_check 0 with money asks to certify. 1 means
        // certification is under review and 2 means it was rejected; 3 awaits listing whatever the
        // money is. Anything else is shown as listed. Example: is_check 0, account_money 0 and
        // deals 3 show the first-order button, which calls onFirstClick.
        if (shopBean.getIs_effect() == 0
            && shopBean.getIs_check() == 0
            && shopBean.getAccount_money() == 0
            && shopBean.getDeals() > 0) {
          tlv.setPrimaryText("待认证");
          tv_dianji.setVisibility(View.VISIBLE);
          tv_dianji.setText("完成第一单");
          tv_dianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (onFirstClick != null) onFirstClick.onFirstClick(shopBean);
            }
          });
        } else if (shopBean.getIs_effect() == 0
            && shopBean.getIs_check() == 0
            && shopBean.getAccount_money() > 0
            && shopBean.getDeals() > 0) {
          tlv.setPrimaryText("待认证");
          tv_dianji.setVisibility(View.VISIBLE);
          tv_dianji.setText("去认证");
          tv_dianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (onCheckClick != null) onCheckClick.onCheckClick(shopBean);
            }
          });
        } else if (shopBean.getIs_effect() == 0
            && shopBean.getIs_check() == 1
            && shopBean.getAccount_money() > 0
            && shopBean.getDeals() > 0) {
          tlv.setPrimaryText("认证待审");
          tv_dianji.setVisibility(View.GONE);
        } else if (shopBean.getIs_effect() == 0
            && shopBean.getIs_check() == 2
            && shopBean.getAccount_money() > 0
            && shopBean.getDeals() > 0) {
          tv_reson.setVisibility(View.VISIBLE);
          tv_reson.setText("驳回原因：" + shopBean.getReject_cause());
          tlv.setPrimaryText("认证未通过");
          tv_dianji.setVisibility(View.VISIBLE);
          tv_dianji.setText("去认证");
          tv_dianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (onCheckClick != null) onCheckClick.onCheckClick(shopBean);
            }
          });
        } else if (shopBean.getIs_effect() == 0
            && shopBean.getIs_check() == 3
            && shopBean.getDeals() > 0) {
          tlv.setPrimaryText("待上架");
          tv_dianji.setVisibility(View.GONE);
        } else {
          tlv.setPrimaryText("已上架");
          tv_dianji.setVisibility(View.GONE);
        }
        // An unsigned agreement overrides whichever button the chain chose, replacing its text and
        // listener with the share-agreement action.
        if (shopBean.getAg() == 0) {
          tv_dianji.setVisibility(View.VISIBLE);
          tv_dianji.setText("分享协议");
          tv_dianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              new ShareDialog(context, "人人城市商户服务协议", UrlConfig.POST_URL_M
                  + "/ck.php/protocol/protocol.html?id=" + shopBean.getId() + "&sid="
                  + shopBean.getSid(), "",
                  "趣码-中国领先的社交餐饮会员消费服务平台",false).show();
            }
          });
        }
        // A removed shop (effect 1) overrides everything above: both buttons hide and the removal
        // reason shows. When reject_cause is null or empty, a fixed contact-support text is shown
        // instead.
        if (shopBean.getEffect() == 1) {
          //下架
          tv_dianji1.setVisibility(View.GONE);
          tv_dianji.setVisibility(View.GONE);
          tv_reson.setVisibility(View.VISIBLE);
          tlv.setPrimaryText("门店下架");
          if (shopBean.getReject_cause() != null && !shopBean.getReject_cause().equals("")) {
            tv_reson.setText("下架原因：" + shopBean.getReject_cause());
          } else {
            tv_reson.setText("下架原因：具体原因请联系趣码官方客服");
          }
        }
        break;
      case 3:
        //未通过
        tv_dianji1.setVisibility(View.GONE);
        tv_reson.setVisibility(View.VISIBLE);
        tv_reson.setText("驳回原因：" + shopBean.getReject_cause());
        tlv.setTriangleBackgroundColor(ContextCompat.getColor(context, R.color.base_red));

        // Status 20 gets the blocked-submission label and no button; any other rejected status
        // offers the edit-details button.
        if (shopBean.getStore_status() != 20) {
          tlv.setPrimaryText("未通过");
          tv_dianji.setVisibility(View.VISIBLE);
          tv_dianji.setText("修改资料");
          tv_dianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              //修改资料
              Intent intent = new Intent(context, AddShopActivity.class);
              // Unlike the dish-list intent, shopId is not turned into a String here.
              intent.putExtra("shopId", shopBean.getId());
              intent.putExtra("isApp", shopBean.getIs_app());
              context.startActivity(intent);
            }
          });
        } else {
          tlv.setPrimaryText("禁止提交");
          tv_dianji.setVisibility(View.GONE);
        }
        break;
    }

    return convertView;
  }

  public OnCheckClick getOnCheckClick() {
    return onCheckClick;
  }

  public void setOnCheckClick(final OnCheckClick onCheckClick) {
    this.onCheckClick = onCheckClick;
  }

  /**
   * Called when the certify button is tapped on an approved shop whose certification is pending or
   * was rejected.
   */
  public interface OnCheckClick {
    void onCheckClick(ShooListBean.ShopBean shopbean);
  }

  public OnFirstClick getOnFirstClick() {
    return onFirstClick;
  }

  public void setOnFirstClick(final OnFirstClick onFirstClick) {
    this.onFirstClick = onFirstClick;
  }

  /**
   * Called when the first-order button is tapped on an approved shop that has dishes but no
   * account money.
   */
  public interface OnFirstClick {
    void onFirstClick(ShooListBean.ShopBean shopbean);
  }

  /**
   * Same per-row cache of child views: a SparseArray held in the row's tag maps each id to its
   * view and is filled by findViewById on first use.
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

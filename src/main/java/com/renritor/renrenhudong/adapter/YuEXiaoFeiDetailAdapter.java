/*
 * Builds balance transaction rows, each showing a time, a signed amount, a source label and an
 * action label. Both labels are chosen from the record's type and, for type 6, its cate. Tapping a
 * row opens XiaoFeiDetailAty with the record's id and type plus the adapter's flag. addList
 * appends to or replaces the one list that every other method reads, and it does not notify the
 * host view itself. Rows are recycled, so getView resets both labels before filling them.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.XiaoFeiDetailAty;
import com.renritor.renrenhudong.bean.YuEXiaoFeiDetailModel;
import com.renritor.renrenhudong.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额消费明细adapter
 */

public class YuEXiaoFeiDetailAdapter extends BaseAdapter{

    private List<YuEXiaoFeiDetailModel> list = new ArrayList<>();

    private Context context;
    /**
     * This value is sent as the "flag" extra. It starts at 0, and nothing here changes it.
     */
    private int flag=0;
    public YuEXiaoFeiDetailAdapter(Context context) {
        this.context = context;
    }
    /**
     *
     * @param list 数据
     * @param b 是否添加list，true添加，false不添加
     */
    public void addList(List<YuEXiaoFeiDetailModel> list, boolean b) {
        // Replace mode keeps the caller's list object itself.
        if (b) this.list.addAll(list);
        else this.list = list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yuexiaoreidetail,
                    parent, false);
        }


        RelativeLayout rl_all = ViewHolder.get(convertView, R.id.rl_all);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        TextView xiaofeiyue = ViewHolder.get(convertView, R.id.xiaofeiyue);
        TextView kouchu = ViewHolder.get(convertView, R.id.kouchu);

        final YuEXiaoFeiDetailModel text = list.get(position);
        tv_time.setText(text.getCreate_time());

        // Only positive amounts get a plus sign. For example, "12.5" shows "+12.5", "-3" shows
        // "-3" and "0" shows "0". A non-numeric amount makes parseDouble throw.
        if (StringUtils.isNotEmpty(text.getTotal_price())){
            if(Double.parseDouble(text.getTotal_price())>0) {
                tv_money.setText("+"+text.getTotal_price());
            }else{
                tv_money.setText(""+text.getTotal_price());
            }
        }else{
            // Concatenating with "" turns a null amount into the text "null".
            tv_money.setText(""+text.getTotal_price());
        }

        // Both labels are cleared first because the row may be recycled. A type not handled below
        // then shows blanks instead of the previous item's labels.
        xiaofeiyue.setText("");
        kouchu.setText("");
        // Type 6 defaults to "获得". Cate 0 overrides the action with "充值". A cate outside 0 to 4
        // leaves the source label blank.
        if (text.getType()==6){//6:充值获得
            kouchu.setText("获得");

            if (text.getCate()==0){
                xiaofeiyue.setText("余额充值");
                kouchu.setText("充值");

            }else if (text.getCate()==1){
                xiaofeiyue.setText("趣豆抽奖");
            }else if (text.getCate()==2){
                xiaofeiyue.setText("万众瞩目抽奖");

            }else if (text.getCate()==3){
                xiaofeiyue.setText("勇者会师抽奖");

            }else if (text.getCate()==4){
                xiaofeiyue.setText("商城抽奖");

            }
        }else if (text.getType()==7){//7:消费余额
            xiaofeiyue.setText("消费余额");
            kouchu.setText("扣除");

        }else if (text.getType()==45){//45:Q码验证奖励
            xiaofeiyue.setText("Q码验证奖励");
            kouchu.setText("获得");

        }else if (text.getType()==49){//49:系统奖励/扣除
            // An empty amount counts as a reward, and only a negative amount counts as a
            // deduction. Both cases show the reason, and a null reason shows as "null".
            if (!StringUtils.isNotEmpty(text.getTotal_price()) || Double.parseDouble(text.getTotal_price())>=0){
                xiaofeiyue.setText("系统奖励");
                kouchu.setText(""+text.getReason());
            }else{
                xiaofeiyue.setText("系统扣除");
                kouchu.setText(""+text.getReason());
            }
        }else if (text.getType()==20){//20:签到奖励
            xiaofeiyue.setText("签到奖励");
            kouchu.setText("获得");
        }else if (text.getType()==53){//53:商城退款
            xiaofeiyue.setText("商城退款");
            kouchu.setText("获得");
        }


        // The listener is replaced on each bind, so a recycled row opens the item it currently
        // shows.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XiaoFeiDetailAty.class);
                intent.putExtra("id",text.getId());
                intent.putExtra("type",text.getType());
                intent.putExtra("flag",flag);


                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Each row's child views are cached in a SparseArray stored as the row's tag. The array is
     * created on first use, and findViewById runs once per id per row.
     */
    private static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) { childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}

/*
 * Lists dinner invitations from MyAboutRiceAllBean.DataBean in a ListView, each row showing the
 * publisher, time, state, title, date with joined and total head count, and an evaluation button.
 * The type passed to the constructor decides whether send_img shows on every row ("2") or only on
 * rows whose master equals the current user id. Rows are reused through the tag-cached ViewHolder,
 * so each bind resets the visibility, colour and enabled state it touches. Tapping the evaluation
 * button creates an EvaluationDialog for that row's c_time and id.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.EvaluationDialog;
import com.renritor.renrenhudong.bean.MyAboutRiceAllBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部邀饭
 */
public class MyAboutRiceAllAdapter extends BaseAdapter {
    private Context context;
    private List<MyAboutRiceAllBean.DataBean> list = new ArrayList<>();
    /**
     * Compared as type.equals("2") in getView, so it must be non-null.
     */
    private String type; //类型 ("2" 为自己的)

    private UserInfoBean userInfoBean;

    public MyAboutRiceAllAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");

    }

    /*
        添加数据
 */
    public void addList(List<MyAboutRiceAllBean.DataBean> data, boolean isLoadMore) {
        // Load-more appends; otherwise the given list object becomes the backing list. getCount
        // treats a null list as empty.
        if (isLoadMore){
            this.list.addAll(data);
        }else {
            this.list = data;
        }
    }


    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nyaboutriceall, viewGroup, false);
        }

        RoundImageView user_head = ViewHolder.get(view, R.id.user_head);            //发布人头像
        TextView tv_username = ViewHolder.get(view, R.id.tv_username);             //发布人姓名
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);                    //发布时间
        TextView tv_stats = ViewHolder.get(view, R.id.tv_stats);                  //状态
        TextView tv_message = ViewHolder.get(view, R.id.tv_message);             //信息
        TextView tv_people = ViewHolder.get(view, R.id.tv_people);               //时间和人数
        TextView tv_evaluation = ViewHolder.get(view, R.id.tv_evaluation);        //评价
        ImageView send_img = ViewHolder.get(view, R.id.send_img);

        final MyAboutRiceAllBean.DataBean myAboutRiceAllBean = list.get(position);

        // With type "2" the icon shows on every row; otherwise the stored user id is parsed as an
        // int and compared with the row's master. For example, user id "15" with master 15 shows
        // it, and master 16 hides it.
        if (type.equals("2")){
            send_img.setVisibility(View.VISIBLE);
        } else {
            int master = myAboutRiceAllBean.getMaster();
            if (Integer.parseInt(UserUtil.getUserId()) == master){
                send_img.setVisibility(View.VISIBLE);
            } else {
                send_img.setVisibility(View.GONE);
            }
        }

        // Falls back to default_headimg when the avatar cannot load.
        Glide.with(context).load(myAboutRiceAllBean.getImg_path()).error(R.mipmap.default_headimg).into(user_head);

        // Appending "" turns the value into a String for setText; a null value shows as the text
        // "null".
        tv_username.setText(myAboutRiceAllBean.getUser_name()+"");
        tv_time.setText(myAboutRiceAllBean.getC_time()+"");

        // Made visible first so that only a row in state 2 ends up hidden after reuse; states 1
        // and 3 set their own text.
        tv_stats.setVisibility(View.VISIBLE);
        if (myAboutRiceAllBean.getSuccess() == 1) {
            tv_stats.setText("已完成");
        } else if (myAboutRiceAllBean.getSuccess() == 2) {
            tv_stats.setText("已解散");
            tv_stats.setVisibility(View.GONE);
        } else if (myAboutRiceAllBean.getSuccess() == 3) {
            tv_stats.setText("进行中");
        }
        tv_message.setText(myAboutRiceAllBean.getTitle()+"");
        // Example: if getDay gives 周六 and 3 of 6 have joined, the text is "约于周六 | 3/6人".
        tv_people.setText("约于"+myAboutRiceAllBean.getTime().getDay() +
                " | "+ myAboutRiceAllBean.getOver_number() +"/" + myAboutRiceAllBean.getNumber() + "人");

        // can_comment 1 gives an enabled white-on-gradient button; 2 and 3 give a disabled grey
        // one, and 3 also reads 已评价. The enabled state is set in each branch so a reused row does
        // not stay clickable.
        if (myAboutRiceAllBean.getCan_comment() ==1){
            tv_evaluation.setTextColor(Color.parseColor("#FFFFFF"));
            tv_evaluation.setBackground(context.getResources().getDrawable(R.drawable.bg_lookgradient));
            tv_evaluation.setText("评价");
            tv_evaluation.setEnabled(true);
        }else if (myAboutRiceAllBean.getCan_comment()==2){
            tv_evaluation.setTextColor(Color.parseColor("#929292"));
            tv_evaluation.setBackground(context.getResources().getDrawable(R.drawable.bg_participategray));
            tv_evaluation.setText("评价");
            tv_evaluation.setEnabled(false);
        }else if (myAboutRiceAllBean.getCan_comment()==3){
            tv_evaluation.setTextColor(Color.parseColor("#929292"));
            tv_evaluation.setBackground(context.getResources().getDrawable(R.drawable.bg_participategray));
            tv_evaluation.setText("已评价");
            tv_evaluation.setEnabled(false);
        }

        // Each click builds a new EvaluationDialog, keeps it in the field below, and passes c_time
        // and id as strings; Android fires this listener only while the button is enabled.
        tv_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluationDialog = new EvaluationDialog();
                evaluationDialog.showDialog(context,""+myAboutRiceAllBean.getC_time(),""+myAboutRiceAllBean.getId());
            }
        });

        return view;
    }

    /**
     * Holds the dialog from the most recent click and is replaced on each click.
     */
    private EvaluationDialog evaluationDialog;

    /**
     * 等效ListView ViewHolder
     */
    private static class ViewHolder {
        /**
         * Per-row cache of child views by id, kept in the row's tag; findViewById runs once per id
         * per inflated row.
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}

/*
 * Shows a list of rules read-only in a RecyclerView, reusing the add-rule item layout. Each row
 * puts the rule text into the ClearEditText, makes the field non-focusable so it cannot be edited,
 * and hides the row's extra TextView.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.widget.ClearEditText;

import java.util.ArrayList;

public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.MyViewHolder> {
    private ArrayList<RulesBean.RuleBean> list;
    private Context context;

    public RuleAdapter(Context context, ArrayList<RulesBean.RuleBean> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_rule, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {

        // The rule text comes from getRole.
        viewHolder.et.setText(list.get(i).getRole());
        // Without focus the field cannot take typing, which turns the edit row into a display row.
        viewHolder.et.setFocusable(false);
        viewHolder.tv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the edit field and the text view once per created holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ClearEditText et;
        private TextView tv;

        MyViewHolder(View itemView) {
            super(itemView);

            et = itemView.findViewById(R.id.et);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}

/*
 * Edits a list of payment rules, showing one text field per rule followed by a footer button that
 * appends an empty rule. Positions 0 to size-1 bind rules and the last position is the footer, so
 * with two rules getItemCount returns 3 and position 2 is the footer. Each rule field holds a
 * CacheTextWatcher in its tag, and that watcher writes edits back into the shared list. Adding a
 * rule, deleting one and every change to a field each report the whole list through
 * OnTextChangeListener.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.PayRuleBean;
import com.renritor.renrenhudong.widget.ClearEditText;

import java.util.ArrayList;

public class PayRuleAdapter extends RecyclerView.Adapter<PayRuleAdapter.MyViewHolder> {
    private ArrayList<PayRuleBean> list;
    private Context context;
    /**
     * These view types are returned by getItemViewType and checked in onCreateViewHolder to choose
     * between the rule layout and the footer layout.
     */
    private final int TYPE_NOMOL = 0;
    private final int TYPE_FOOTER = 1;
    private OnTextChangeListener onTextChangeListener;

    public PayRuleAdapter(Context context, ArrayList<PayRuleBean> list,OnTextChangeListener onTextChangeListener) {
        this.context = context;
        this.list = list;
        this.onTextChangeListener=onTextChangeListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_food_footer, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_rule, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder,  final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.btnAdd.setText("+ 增加其他项");
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add();
                }
            });
        }else{
            // A recycled field still carries the watcher from the row it showed before. Removing
            // that watcher first stops the setText below from writing this row's text into the
            // earlier row's position.
            if (holder.et.getTag() instanceof TextWatcher) {
                holder.et.removeTextChangedListener((CacheTextWatcher) holder.et.getTag());
            }
            holder.et.setHint("请输入买单注意事项");
            // setText runs before the new watcher is attached, so filling in the field is not
            // counted as an edit.
            holder.et.setText(list.get(position).getRole());

            // 设置一个属性与Edittext绑定用于动态监听用户行为
            CacheTextWatcher cacheTextWatcher=new CacheTextWatcher(holder.et,position);
            // The watcher is stored in the tag so that the next bind of this view can find it and
            // detach it.
            holder.et.addTextChangedListener(cacheTextWatcher);
            holder.et.setTag(cacheTextWatcher);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // delete uses the position captured at bind time. The full refresh inside
                    // delete rebinds every row, so the remaining rows get their new positions.
                    delete(position);
                }
            });
            if(position==getItemCount()-1){
                holder.et.setFocusable(true);
                holder.et.setFocusableInTouchMode(true);
            }
        }

    }

    private void add(){
        // A new rule starts with id 0 and empty text.
        list.add(new PayRuleBean(0,""));
        notifyDataSetChanged();
        notifyDataSetChanged();
        if(onTextChangeListener!=null){
            onTextChangeListener.onRuleChanged(list);
        }
    }
    private void delete(int position){
        // Removing a rule shifts every later rule down one place. notifyDataSetChanged then
        // rebinds all rows with fresh positions and new watchers.
        list.remove(position);
        notifyDataSetChanged();
        if(onTextChangeListener!=null){
            onTextChangeListener.onRuleChanged(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NOMOL;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes one extra row for the footer. A null list still shows the footer on
        // its own, for a count of 1.
        return list!=null?list.size()+1:1;
    }


    public ArrayList<PayRuleBean> getList() {
        return list;
    }

    public void setList(ArrayList<PayRuleBean> list) {
        this.list = list;
    }

    //view初始化
    class MyViewHolder extends RecyclerView.ViewHolder {
        private Button btnAdd;
        private ClearEditText et;
        private TextView tv;

        MyViewHolder(View itemView) {
            super(itemView);
            btnAdd =itemView. findViewById(R.id.btn);
            et = itemView.findViewById(R.id.et);
            tv=itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Binds one field to one list index. After each edit it replaces that rule's text, resets the
     * rule's id to 0 and reports the whole list.
     */
    class CacheTextWatcher implements TextWatcher {

        private EditText editText;
        private int position;

        public CacheTextWatcher(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editText.getId() == R.id.et) {
                // 将用户输入的值写入集合list中对应位置
                PayRuleBean bean=list.get(position);
                bean.setRole(editable.toString());
                // An edited rule gets id 0, the same id that add gives a new rule.
                bean.setId(0);
                list.set(position,bean);
            }
            //将改变之后的数据提交
            if(onTextChangeListener!=null){
                onTextChangeListener.onRuleChanged(list);
            }

        }

    }

    /**
     * Receives the adapter's own list, not a copy, after each add, each delete and each text
     * change.
     */
    public interface OnTextChangeListener{
        void onRuleChanged(ArrayList<PayRuleBean> list);
    }

}

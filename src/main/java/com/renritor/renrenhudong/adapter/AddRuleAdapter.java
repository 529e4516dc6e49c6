/*
 * Edits a list of rule texts in a RecyclerView. Each RulesBean.RuleBean gets a row with one edit
 * field and a delete view, and a footer row at the end adds a new rule. Edits are written into the
 * bean at the bound position through a CacheTextWatcher, which also resets that bean's id. Every
 * edit, add and delete changes the caller's list in place and passes the whole list to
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
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.widget.ClearEditText;

import java.util.ArrayList;

public class AddRuleAdapter extends RecyclerView.Adapter<AddRuleAdapter.MyViewHolder> {
    private ArrayList<RulesBean.RuleBean> list;
    private Context context;
    private final int TYPE_NOMOL = 0;
    private final int TYPE_FOOTER = 1;
    private OnTextChangeListener onTextChangeListener;

    public AddRuleAdapter(Context context, ArrayList<RulesBean.RuleBean> list, OnTextChangeListener onTextChangeListener) {
        this.context = context;
        this.list = list;
        this.onTextChangeListener = onTextChangeListener;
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
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        // The footer reuses the dish footer layout with a different label.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.btnAdd.setText("+ 增加其他项");
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add();
                }
            });
        } else {
            // The watcher from an earlier bind is detached before setText, so filling in the text
            // neither changes a bean nor resets its id.
            if (holder.et.getTag() instanceof TextWatcher) {
                holder.et.removeTextChangedListener((CacheTextWatcher) holder.et.getTag());
            }
            holder.et.setText(list.get(position).getRole());
            CacheTextWatcher cacheTextWatcher = new CacheTextWatcher(holder.et, position);
            holder.et.addTextChangedListener(cacheTextWatcher);
            holder.et.setTag(cacheTextWatcher);
            // The delete view removes this rule; positions stay valid because delete refreshes
            // every row.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(position);
                }
            });
            if (position == getItemCount() - 1) {
                holder.et.setFocusable(true);
                holder.et.setFocusableInTouchMode(true);
            }

        }
    }

    private void add() {
        // The new rule gets id 0, empty text and a sort one above the last rule, so a last sort of
        // 4 gives 5. When every rule has been deleted, the new rule is sorted as if the last sort
        // were 0.
        RulesBean.RuleBean lastItem = list.isEmpty() ? null : list.get(list.size() - 1);
        list.add(new RulesBean.RuleBean(0, "", lastItem == null ? 1 : lastItem.getSort() + 1));
        notifyDataSetChanged();
        notifyDataSetChanged();
        if (onTextChangeListener != null) {
            onTextChangeListener.onRuleChanged(list);
        }
    }

    /**
     * No minimum is kept here, so the last rule can be removed and only the footer is left.
     */
    private void delete(int position) {
            list.remove(position);
        notifyDataSetChanged();
        if (onTextChangeListener != null) {
            onTextChangeListener.onRuleChanged(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position; with three rules the count is 4 and position 3
        // is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NOMOL;
        }

    }

    /**
     * One extra row for the footer; a null list shows only the footer.
     */
    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private Button btnAdd;
        private ClearEditText et;
        private TextView tv;

        MyViewHolder(View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn);
            et = itemView.findViewById(R.id.et);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnTextChangeListener {
        void onRuleChanged(ArrayList<RulesBean.RuleBean> list);
    }

    /**
     * Bound to one rule position at bind time; the id switch only handles the rule field R.id.et.
     */
    class CacheTextWatcher implements TextWatcher {
        private EditText editText;
        private int position;

        public CacheTextWatcher(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.et:
                    // setRole returns the bean it changed, so the same object is edited and then
                    // put back at its position.
                    RulesBean.RuleBean ruleBean = list.get(position).setRole(s.toString());
                    //编辑后 id 置为 0
                    ruleBean.setId(0);
                    list.set(position, ruleBean);

                    break;
            }
            // Reported on every keystroke, also when the id did not match.
            if (onTextChangeListener != null) {
                onTextChangeListener.onRuleChanged(list);
            }
        }
    }

    /**
     * The returned list is the same object the adapter edits, not a copy.
     */
    public ArrayList<RulesBean.RuleBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to change.
     */
    public void setList(ArrayList<RulesBean.RuleBean> list) {
        this.list = list;
    }
}

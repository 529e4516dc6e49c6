/*
 * Edits a list of dishes in a RecyclerView. Each FoodBean gets a row with name, number and price
 * fields, and one extra footer row at the end holds an add button. Text edits go straight into the
 * beans of the caller's list through one CacheTextWatcher per field. Adding or deleting changes
 * that same list and refreshes the whole adapter. After every edit, add or delete, the whole list
 * is passed to OnTextChangeListener.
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
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.FoodBean;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.widget.ClearEditText;

import java.util.ArrayList;

public class AddFoodAdapter extends RecyclerView.Adapter<AddFoodAdapter.MyViewHolder> {
    private ArrayList<FoodBean> list;
    private Context context;
    /**
     * View type for a dish row; TYPE_FOOTER marks the add-button row, which is always the last
     * position.
     */
    private final int TYPE_NOMOL = 0;
    private final int TYPE_FOOTER = 1;
    private OnTextChangeListener onTextChangeListener;

    /**
     * The list is kept by reference, so every edit, add and delete changes the caller's own list.
     */
    public AddFoodAdapter(Context context, ArrayList<FoodBean> list, OnTextChangeListener onTextChangeListener) {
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
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_food, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The footer only gets its label and click handler; its holder's edit fields are not used.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.btnAdd.setText("+ 增加菜品");
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add();
                }
            });
        } else {
            // The watcher left from an earlier bind is removed first, otherwise the setText calls
            // below would fire it and write this row's text into the bean at the holder's old
            // position.
            if (holder.etName.getTag() instanceof TextWatcher) {
                holder.etName.removeTextChangedListener((CacheTextWatcher) holder.etName.getTag());
            }
            if (holder.etNumber.getTag() instanceof TextWatcher) {
                holder.etNumber.removeTextChangedListener((CacheTextWatcher) holder.etNumber.getTag());
            }
            if (holder.etPrice.getTag() instanceof TextWatcher) {
                holder.etPrice.removeTextChangedListener((CacheTextWatcher) holder.etPrice.getTag());
            }

            // Text is filled in before the new watchers are attached, so showing a row does not
            // report a change.
            holder.etName.setText(list.get(position).getName());
            holder.etNumber.setText(list.get(position).getNumber());
            holder.etPrice.setText(list.get(position).getPrice());

            // Each watcher is kept in its field's tag so the next bind of this holder can find it
            // and remove it.
            CacheTextWatcher cacheTextWatcher = new CacheTextWatcher(holder.etName, position);
            holder.etName.addTextChangedListener(cacheTextWatcher);
            holder.etName.setTag(cacheTextWatcher);

            CacheTextWatcher cacheTextWatcher2 = new CacheTextWatcher(holder.etNumber, position);
            holder.etNumber.addTextChangedListener(cacheTextWatcher2);
            holder.etNumber.setTag(cacheTextWatcher2);

            CacheTextWatcher cacheTextWatcher3 = new CacheTextWatcher(holder.etPrice, position);
            holder.etPrice.addTextChangedListener(cacheTextWatcher3);
            holder.etPrice.setTag(cacheTextWatcher3);

            // The position captured here stays correct because add and delete refresh every row,
            // which rebinds listeners with new positions.
            holder.llClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(position);
                }
            });
        }
    }

    /**
     * Writes one field's text into the bean at the position fixed when it was created; the field
     * is chosen by the EditText's id.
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
            // An id other than the three fields changes no bean, but the listener below is still
            // told.
            switch (editText.getId()) {
                case R.id.etName:
                    list.get(position).setName(s.toString());
                    break;
                case R.id.etNumber:
                    list.get(position).setNumber(s.toString());
                    break;
                case R.id.etPrice:
                    list.get(position).setPrice(s.toString());
                    break;
            }
            if (onTextChangeListener != null) {
                onTextChangeListener.onChanged(list);
            }
        }
    }

    /**
     * Appends an empty FoodBean, which then shows above the footer; the full refresh moves the
     * footer down one position.
     */
    private void add() {
        list.add(new FoodBean());
        notifyDataSetChanged();
        if (onTextChangeListener != null) {
            onTextChangeListener.onChanged(list);
        }
    }

    /**
     * The first dish cannot be deleted and only a warning toast is shown. The listener is called
     * in both cases, even when nothing was removed.
     */
    private void delete(int position) {
        if (position == 0) {
            ToastUtil.warning("至少添加一个菜品");
        } else {
            list.remove(position);
            notifyDataSetChanged();
        }

        if (onTextChangeListener != null) {
            onTextChangeListener.onChanged(list);
        }
    }

    /**
     * With two dishes the count is 3, so position 2 is the footer and positions 0 and 1 are
     * dishes.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NOMOL;
        }

    }

    /**
     * The +1 is the footer row; a null list gives only the footer.
     */
    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * One holder class for both layouts; the views a layout does not contain stay null, and each
     * branch of onBindViewHolder uses only its own layout's views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private Button btnAdd;
        private LinearLayout llClear;
        private ClearEditText etName, etNumber, etPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn);

            llClear = itemView.findViewById(R.id.llClear);
            etName = itemView.findViewById(R.id.etName);
            etNumber = itemView.findViewById(R.id.etNumber);
            etPrice = itemView.findViewById(R.id.etPrice);
        }
    }

    public interface OnTextChangeListener {
        void onChanged(ArrayList<FoodBean> list);
    }
}

/*
 * Builds a four-level region picker (province, city, county, street) inside an inflated view that
 * the caller places. Each level's list is fetched from area_list with the pid of the region picked
 * one level up, and each answer is reduced to {id, name} pairs for one shared adapter. Picking a
 * region clears all deeper picks and requests the next level, which is shown only when it comes
 * back non-empty. Otherwise, or after a street, the choice goes to the listeners. Answers are
 * dropped when the user has since moved to another level or picked again.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.City;
import com.renritor.renrenhudong.bean.County;
import com.renritor.renrenhudong.bean.Province;
import com.renritor.renrenhudong.bean.Street;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.JDCityBean;
import com.renritor.renrenhudong.bean.JDCityModel;
import com.renritor.renrenhudong.bean.JDCountyBean;
import com.renritor.renrenhudong.bean.JDCountyModel;
import com.renritor.renrenhudong.bean.JDProvinceBean;
import com.renritor.renrenhudong.bean.JDProvinceModel;
import com.renritor.renrenhudong.bean.JDTownBean;
import com.renritor.renrenhudong.bean.JDTownModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Picks a region level by level: province, city, county, street. Each level's regions (area
 * codes and names) come from the server, the regions under the one picked above (pid 0 for the
 * provinces). A tab above the list shows each level picked; tapping it goes back to that level.
 * When a picked region has no regions under it the listener gets the whole choice.
 */
public class AddressSelector implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final Context context;
    private final View view;
    /**
     * Tab i shows level i: 0 province, 1 city, 2 county, 3 street; this order must match picked
     * and positions.
     */
    private final TextView[] tabs = new TextView[4];
    private final View indicator;
    private final ListView listView;
    private final RegionAdapter adapter = new RegionAdapter();
    /** The regions picked at each level ({id, name}), and their positions in their lists. */
    private final String[][] picked = new String[4][];
    private final int[] positions = {-1, -1, -1, -1};
    /**
     * The level whose list is on screen; load callbacks compare it with the level they were
     * started for to drop stale answers, and the adapter reads it to find the highlighted row.
     */
    private int level;
    private int selectedColor = Color.parseColor("#F02832");
    private int unSelectedColor = Color.parseColor("#333333");
    private float textSize = 14;
    private OnAddressSelectedListener onAddressSelectedListener;
    private OnDialogCloseListener onDialogCloseListener;
    private onSelectorAreaPositionListener onSelectorAreaPositionListener;

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /** The positions picked at each level (-1 for a level not picked). */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    public AddressSelector(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_address_selector, null);
        tabs[0] = (TextView) view.findViewById(R.id.tvProvince);
        tabs[1] = (TextView) view.findViewById(R.id.tvCity);
        tabs[2] = (TextView) view.findViewById(R.id.tvCounty);
        tabs[3] = (TextView) view.findViewById(R.id.tvStreet);
        indicator = view.findViewById(R.id.indicator);
        listView = view.findViewById(R.id.listView);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Starts at provinces, so the first request is already sent during construction.
        showLevel(0);
    }

    public View getView() {
        return view;
    }

    /** Shows a level: its tab selected, and its regions once the server has answered. */
    private void showLevel(final int level) {
        this.level = level;
        for (int i = 0; i < tabs.length; i++) {
            // Tabs up to the shown level are visible; a deeper pick stays in picked while its tab
            // is hidden, until a new pick at a shallower level clears it.
            tabs[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
            // Levels above show their picked names; the shown level always shows the hint text,
            // even when a region was already picked there.
            tabs[i].setText(picked[i] != null && i != level ? picked[i][1] : context.getString(R.string.address_select_hint));
        }
        paintTabs();
        // The list is emptied at once, so rows of the previous level can't be tapped while the new
        // one loads; a failed request leaves it empty.
        adapter.items = new ArrayList<>();
        adapter.notifyDataSetChanged();
        load(level, new Loaded() {
            @Override
            public void onLoaded(List<String[]> regions) {
                // Skipped when the user switched to another level before this answer came back, or
                // when the request failed.
                if (AddressSelector.this.level == level && regions != null) {
                    adapter.items = regions;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void paintTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == level ? selectedColor : unSelectedColor);
        }
        // Also redraws the rows, which take their colours from the same two fields.
        adapter.notifyDataSetChanged();
    }

    private interface Loaded {
        void onLoaded(List<String[]> regions);
    }

    /** The regions of a level, under the region picked above it; an empty list when there are none, null when the request fails. */
    private void load(final int level, final Loaded loaded) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("pid", level == 0 ? "0" : picked[level - 1][0])
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/area_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        List<String[]> regions = new ArrayList<>();
                        try {
                            String json = o.toString();
                            // Each level's answer has its own bean class, but all are flattened
                            // into {id, name} pairs. A body that fails to parse is logged and
                            // yields the regions read so far, possibly none, which callers treat
                            // like a region without children.
                            if (level == 0) {
                                for (JDProvinceModel m : GsonUtil.getInstance().buildGson().fromJson(json, JDProvinceBean.class).getConsignee()) {
                                    regions.add(new String[]{m.getId(), m.getName()});
                                }
                            } else if (level == 1) {
                                for (JDCityModel m : GsonUtil.getInstance().buildGson().fromJson(json, JDCityBean.class).getConsignee()) {
                                    regions.add(new String[]{m.getId(), m.getName()});
                                }
                            } else if (level == 2) {
                                for (JDCountyModel m : GsonUtil.getInstance().buildGson().fromJson(json, JDCountyBean.class).getConsignee()) {
                                    regions.add(new String[]{m.getId(), m.getName()});
                                }
                            } else {
                                for (JDTownModel m : GsonUtil.getInstance().buildGson().fromJson(json, JDTownBean.class).getConsignee()) {
                                    regions.add(new String[]{m.getId(), m.getName()});
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loaded.onLoaded(regions);
                    }

                    @Override
                    public void onError(int code) {
                        // null, unlike an empty list, tells callers that nothing is known, so no
                        // level change or finish follows.
                        loaded.onLoaded(null);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        loaded.onLoaded(null);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final int at = level;
        // A fresh copy per tap gives each pick its own identity, which the callback below
        // compares, so even tapping the same row again outdates an earlier request.
        picked[at] = adapter.items.get(position).clone();
        final String[] choice = picked[at];
        positions[at] = position;
        // A new pick invalidates every deeper pick and its position.
        for (int i = at + 1; i < picked.length; i++) {
            picked[i] = null;
            positions[i] = -1;
        }
        adapter.notifyDataSetChanged();
        tabs[at].setText(picked[at][1]);
        // A street is the last level, so it completes the choice without another request.
        if (at == tabs.length - 1) {
            finish();
            return;
        }
        // the next level, unless the region picked has none under it
        load(at + 1, new Loaded() {
            @Override
            public void onLoaded(List<String[]> regions) {
                // Ignored on failure, or when the user has since moved to another tab or picked
                // another region here; until then the current list stays with the new pick
                // highlighted.
                if (regions == null || level != at || picked[at] != choice) {
                    return;
                }
                // Example: a county with no streets finishes with street null; otherwise the next
                // level is shown, which fetches its list once more.
                if (regions.isEmpty()) {
                    finish();
                } else {
                    showLevel(at + 1);
                }
            }
        });
    }

    private void finish() {
        if (onSelectorAreaPositionListener != null) {
            onSelectorAreaPositionListener.selectorAreaPosition(positions[0], positions[1], positions[2], positions[3]);
        }
        if (onAddressSelectedListener != null) {
            // The province is always set, since any finish follows a pick at level 0; deeper
            // levels not reached are passed as null.
            onAddressSelectedListener.onAddressSelected(fill(0, new Province()),
                    picked[1] == null ? null : fill(1, new City()),
                    picked[2] == null ? null : fill(2, new County()),
                    picked[3] == null ? null : fill(3, new Street()));
        }
    }

    private <T> T fill(int level, T region) {
        // Ids arrive as text from the server; a non-numeric id makes parseInt throw
        // NumberFormatException out of finish.
        int id = Integer.parseInt(picked[level][0]);
        String name = picked[level][1];
        // The bean type decides which fields are written; any type other than the first three is
        // cast to Street.
        if (region instanceof Province) {
            ((Province) region).id = id;
            ((Province) region).name = name;
        } else if (region instanceof City) {
            ((City) region).id = id;
            ((City) region).name = name;
        } else if (region instanceof County) {
            ((County) region).id = id;
            ((County) region).name = name;
        } else {
            ((Street) region).id = id;
            ((Street) region).name = name;
        }
        return region;
    }

    @Override
    public void onClick(View v) {
        // Closing only notifies the listener; this class does not hide the view itself.
        if (v.getId() == R.id.ivClose) {
            if (onDialogCloseListener != null) {
                onDialogCloseListener.dialogclose();
            }
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            // Tapping a tab, even the current one, reloads that level from the server.
            if (v == tabs[i]) {
                showLevel(i);
            }
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.onAddressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.onDialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.onSelectorAreaPositionListener = listener;
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
        paintTabs();
    }

    public void setTextUnSelectedColor(int color) {
        unSelectedColor = color;
        paintTabs();
    }

    /** Text size of the list, in sp. */
    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setIndicatorBackgroundColor(int color) {
        indicator.setBackgroundColor(color);
    }

    public void setIndicatorBackgroundColor(String color) {
        indicator.setBackgroundColor(Color.parseColor(color));
    }

    private class RegionAdapter extends BaseAdapter {
        List<String[]> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code, so a recycled view can be reused as a
            // TextView.
            TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
            // 12 dp in pixels: on a screen of density 3 the padding is 36 px on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setText(items.get(position)[1]);
            // The row picked at the shown level is highlighted; -1 matches no row.
            tv.setTextColor(position == positions[level] ? selectedColor : unSelectedColor);
            return tv;
        }
    }
}

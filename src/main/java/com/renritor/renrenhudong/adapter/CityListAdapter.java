/*
 * Builds the city picker rows from a list of GuoNeiCity, with row 0 reserved for the located city
 * so row n holds city n-1. Letter headers come from each city's pinyin through PinyinUtils and
 * show only on the first row of a run of equal letters, and getLetterPosition finds that same
 * first row to jump to a group. A click listener is set on each bind and reports the row's name
 * through OnCityClickListener.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.GuoNeiCity;
import com.renritor.renrenhudong.widget.selectcity.PinyinUtils;

import java.util.List;

/**
 * The city list of the city picker: first the located city, then the cities in the order given,
 * each letter group under its letter. Tapping a city (or the located one, once known) reports its
 * name.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * Index key for the located-city row, matched in getLetterPosition.
     */
    private static final String LOCATION = "定位";
    private Context mContext;
    private List<GuoNeiCity> mCities;
    private String myLocation;
    private OnCityClickListener onCityClickListener;

    public interface OnCityClickListener {
        void onCityClick(String cityName);
    }

    public CityListAdapter(Context context, List<GuoNeiCity> cities, String myLocation) {
        this.mContext = context;
        this.mCities = cities;
        this.myLocation = myLocation;
    }

    /**
     * Does not refresh the list; the new location shows after notifyDataSetChanged.
     */
    public void setMyLocation(String myLocation) {
        this.myLocation = myLocation;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /** The row where a letter's group (or "定位", the located city) starts; -1 when none. */
    public int getLetterPosition(String letter) {
        if (LOCATION.equals(letter)) {
            return 0;
        }
        // Returns the first city whose letter matches, so with pinyin beijing, baoding, chengdu a
        // lookup of C gives row 3; the cities must be grouped by letter for each letter to have
        // one start.
        for (int i = 0; i < mCities.size(); i++) {
            if (letter.equals(letterOf(i))) {
                return i + 1;
            }
        }
        return -1;
    }

    private String letterOf(int cityIndex) {
        return PinyinUtils.getFirstLetter(mCities.get(cityIndex).getPinyin());
    }

    @Override
    public int getCount() {
        // The extra row is the location row, so even a null city list gives one row.
        return mCities == null ? 1 : mCities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? myLocation : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        }
        TextView tvLetter = convertView.findViewById(R.id.tvLetter);
        TextView tvName = convertView.findViewById(R.id.tvName);
        final String name;
        // Row 0 always shows the city_located header, and the city_locating text until a location
        // is known.
        if (position == 0) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(R.string.city_located);
            name = myLocation;
            tvName.setText(TextUtils.isEmpty(myLocation) ? mContext.getString(R.string.city_locating) : myLocation);
        } else {
            String letter = letterOf(position - 1);
            // Compares with the previous city: in the example above row 1 shows B, row 2 hides its
            // B header and row 3 shows C.
            boolean first = position == 1 || !letter.equals(letterOf(position - 2));
            tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
            tvLetter.setText(letter);
            name = mCities.get(position - 1).getName();
            tvName.setText(name);
        }
        // A new listener on each bind captures this row's name, since recycled views would
        // otherwise report an earlier row.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name, as on row 0 before a location is known, is ignored.
                if (onCityClickListener != null && !TextUtils.isEmpty(name)) {
                    onCityClickListener.onCityClick(name);
                }
            }
        });
        return convertView;
    }
}

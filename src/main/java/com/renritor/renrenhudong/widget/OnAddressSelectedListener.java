package com.renritor.renrenhudong.widget;

import com.renritor.renrenhudong.bean.City;
import com.renritor.renrenhudong.bean.County;
import com.renritor.renrenhudong.bean.Province;
import com.renritor.renrenhudong.bean.Street;

/**
 * The region picked in an address selector; the levels below the last one picked are null.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}

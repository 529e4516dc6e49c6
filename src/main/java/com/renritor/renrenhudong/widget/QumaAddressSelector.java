package com.renritor.renrenhudong.widget;

import android.content.Context;

/**
 * The address selector of the shop screens (CitySelectDialog): the same picker as
 * AddressSelector, with the same listeners.
 */
public class QumaAddressSelector extends AddressSelector {

    public QumaAddressSelector(Context context) {
        super(context);
    }
}

// Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): the base of the app's models;
// save() stores the model as a new row of its class's table.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Stores this model's fields as a new row; true when the row was written. */
    public boolean save() {
        return LitePal.insert(this);
    }
}

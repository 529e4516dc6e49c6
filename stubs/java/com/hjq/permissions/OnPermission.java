// Stand-in for XXPermissions (com.hjq.permissions): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Called with the granted permissions; all tells whether every requested one was granted. */
    void hasPermission(List<String> granted, boolean all);

    /** Called with the denied permissions; quick tells whether one was denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}

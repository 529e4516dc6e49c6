// Stand-in for pickerview (org.jaaksi.pickerview): the dialog a picker shows itself in.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {

    /** Called once with the picker, before the first showDialog(); the dialog takes the picker's view(). */
    void onCreate(BasePicker picker);

    void showDialog();
}

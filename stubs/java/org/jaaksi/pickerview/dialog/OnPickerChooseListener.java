// Stand-in for pickerview (org.jaaksi.pickerview): hears the confirm and cancel buttons of a picker's dialog.
package org.jaaksi.pickerview.dialog;

public interface OnPickerChooseListener {

    /** False keeps the dialog open and the choice uncommitted. */
    boolean onConfirm();

    void onCancel();
}

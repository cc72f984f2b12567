package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for MaterialDesignLibrary's Switch: a check box whose tap toggles it and tells the
 * OnCheckListener; setChecked from code tells nobody.
 */
public class Switch extends CheckBox {

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onCheckListener != null) {
            onCheckListener.onCheck(this, isChecked());
        }
        return handled;
    }
}

// Stands in for Android-PickerView's OnOptionsSelectListener: the chosen row of each wheel.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Row indexes of wheels 1 to 3 (0 for a wheel not shown); v is the button that confirmed. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

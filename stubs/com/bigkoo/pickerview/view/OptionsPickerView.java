// Stands in for Android-PickerView's OptionsPickerView: one to three linked wheels of items; the
// second wheel lists the sub-list of the row chosen on the first, the third that of the second.
// Confirm hands the three row indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    /**
     * The wheels are platform NumberPickers in this stub, while Android-PickerView draws its own
     * WheelView from the com.contrarywind package.
     */
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel();
        wheel2 = options2Items != null ? addWheel() : null;
        wheel3 = options2Items != null && options3Items != null ? addWheel() : null;
        fill(wheel1, items1);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> linkFromFirst());
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> linkFromSecond());
        }
        linkFromFirst();
    }

    private void linkFromFirst() {
        if (wheel2 != null) {
            // Here a change on the first wheel resets the second and third to their first row. The
            // library by default keeps the row index, moved to the last row when the new list is
            // shorter.
            fill(wheel2, at(items2, wheel1.getValue()));
            linkFromSecond();
        }
    }

    private void linkFromSecond() {
        if (wheel3 != null) {
            fill(wheel3, at(at(items3, wheel1.getValue()), wheel2.getValue()));
        }
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /** Shows the items on the wheel, first row chosen. */
    private static void fill(NumberPicker wheel, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener == null || items1 == null || items1.isEmpty()) {
            return;
        }
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                wheel2 != null ? wheel2.getValue() : 0, wheel3 != null ? wheel3.getValue() : 0, v);
    }
}

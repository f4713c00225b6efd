// Stands in for the wheel view's IPickerViewData (part of Android-PickerView): an item that names
// the text it shows in a picker wheel. Items without it show their toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

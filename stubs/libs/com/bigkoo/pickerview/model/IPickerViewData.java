/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: an item that
 * gives the text the picker shows for it (other items show their toString()).
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

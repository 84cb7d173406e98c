// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): not served by any registry; only the members the app calls, written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date the user picked. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

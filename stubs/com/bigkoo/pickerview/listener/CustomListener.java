// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): not served by any registry; only the members the app calls, written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the picker's own layout once it is inflated, to set up its views. */
public interface CustomListener {
    void customLayout(View v);
}

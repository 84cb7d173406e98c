/*
 * A base activity that stores itself in both context fields and then inflates the layout id each
 * subclass returns from getLayoutId.
 */
package com.melvabex.gsbasecomponent.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.device.KeyboardUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until onCreate runs, then this activity.
     */
    public Context context;
    /** The same context under the name the older screens read. */
    public Context mContext;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        mContext=this;
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        KeyboardUtils.hideSoftInput((Context) this);
        super.onDestroy();
    }

}

/*
 * Base activity that sets both context fields to itself and inflates the layout given by
 * getLayoutId in onCreate, then passes itself to ContextReleaser.release before the framework's
 * onDestroy runs.
 */
package com.melvabex.gsbasecomponent.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.core.util.ContextReleaser;

public abstract class BaseFragmentActivity extends FragmentActivity {

    public Context context;
    /** The same context under the name the older screens read. */
    public Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        mContext = this;

        // Runs after both context fields are set, so getLayoutId and any later hook can read them.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        ContextReleaser.release((Context) this);
        super.onDestroy();
    }
}

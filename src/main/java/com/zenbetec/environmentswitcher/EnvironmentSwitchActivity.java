/*
 * Shows an environment picker built entirely in code. launch() starts the screen, onCreate()
 * installs a vertical LinearLayout, and show() fills it from EnvironmentSwitcher. Each module gets
 * a title row followed by one row per environment. Tapping a row saves that environment through
 * EnvironmentSwitcher.setEnvironment and then redraws the whole list, so the filled marker moves
 * to the tapped row.
 */
package com.zenbetec.environmentswitcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.environmentswitcher.bean.EnvironmentBean;
import com.zenbetec.environmentswitcher.bean.ModuleBean;

/** Lists each module's environments, the current one marked; a tap switches to it. */
public class EnvironmentSwitchActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, EnvironmentSwitchActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        show();
    }

    private void show() {
        // show() runs again after every tap, so the old rows are cleared before the list is
        // rebuilt.
        list.removeAllViews();
        // Padding is 16dp converted to pixels: at density 2.0 that is 32px, and the half padding
        // used below is 16px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (ModuleBean module : EnvironmentSwitcher.getModuleList()) {
            TextView title = new TextView(this);
            title.setText(module.getAlias());
            title.setPadding(pad, pad, pad, pad / 2);
            list.addView(title);
            EnvironmentBean current = EnvironmentSwitcher.getEnvironment(this, module);
            for (EnvironmentBean environment : module.getEnvironments()) {
                TextView row = new TextView(this);
                // Comparing by identity works because getEnvironment returns one of the module's
                // own environment objects.
                boolean selected = environment == current;
                row.setText((selected ? "● " : "○ ") + environment.getAlias());
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.setOnClickListener(v -> {
                    // Tapping the row that is already selected still saves and notifies listeners,
                    // with the old and new environment being the same object.
                    EnvironmentSwitcher.setEnvironment(this, environment);
                    show();
                });
                list.addView(row);
            }
        }
    }
}

package app.device;

import android.content.res.Resources;
import android.view.View;

/**
 * Names a view for debug messages: its id's resource name, or its class when it has none.
 */
public class ViewUrlReader {

    public static String getViewName(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        return view.getClass().getSimpleName();
    }
}

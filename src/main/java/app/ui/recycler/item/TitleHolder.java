/*
 * Holder for loading rows that shows String data in its subtitle; null or non-String data leaves
 * the text it already had, including on recycled views.
 */
package app.ui.recycler.item;

import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class TitleHolder extends BaseHolder {
    public TextView subtitle;

    public TitleHolder(View itemView) {
        super(itemView);
        subtitle = itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(Object data, int pos) {
        if ((data != null) && data instanceof String) {
            subtitle.setText((String) data);
        }
    }
}

/*
 * Describes a guide card that inflates its own layout, passes clicks on one image to a
 * caller-supplied Listener and reports fixed placement values. The code that places CardComponent
 * cards reads these values.
 */
package app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.melvabex.gscommoncomponent.R;

import app.guide.CardComponent;
import app.guide.DensityUtils;
import app.base.AppContext;

public class FeedGuideComponent implements CardComponent {


    public int type;
    public Listener listener;
    public int position;

    public FeedGuideComponent(int type, int position, Listener listener) {
        this.type = type;
        this.position = position;
        this.listener = listener;
    }

    // 设置一个 View
    @Override
    public View createView(LayoutInflater inflater) {
        // With a null root, the root LayoutParams declared in the layout XML are not applied. The
        // container that receives the view must supply its own.
        View view = inflater.inflate(R.layout.common_layout_feed_component, null);

        view.findViewById(R.id.iv_guide_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener may be null. The click is then ignored.
                if(listener != null){
                    listener.onClick2();
                }
            }
        });

        return view;
    }

    @Override
    public int getOffset() {
        // The offset is 40 + 210 = 250 dp converted to pixels and negated. For example, at a
        // density of 2 it is -500.
        return -DensityUtils.convertDpToPx(AppContext.getContext(), 40 + 210);
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getSpan() {
        return 5;
    }


    @Override
    public int getKind() {
        return 2;
    }



    public interface Listener{
         void onClick2();
    }

}

/*
 * Describes a card that inflates the rank-game layout, sends clicks on its left image to onClick3
 * of an optional Listener and returns constant offset, order, span and kind values.
 */
package app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.melvabex.gscommoncomponent.R;

import app.guide.CardComponent;
import app.guide.DensityUtils;
import app.base.AppContext;

public class RankGameComponent implements CardComponent {


    public int type;
    public Listener listener;
    public int position;

    public RankGameComponent(int type, int position, Listener listener) {
        this.type = type;
        this.position = position;
        this.listener = listener;
    }

    // 设置一个 View
    @Override
    public View createView(LayoutInflater inflater) {
        // The view is inflated without a parent, so the layout's root LayoutParams are not applied
        // here.
        View view = inflater.inflate(R.layout.common_layout_rank_game_component, null);


        view.findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the click into a no-op.
                if(listener != null){
                    listener.onClick3();
                }
            }
        });

        return view;
    }

    @Override
    public int getOffset() {
        // Unlike FeedGuideComponent, the offset is positive and uses dpToPx with a fractional
        // value. At a density of 2 it is about 17 px.
        return DensityUtils.dpToPx(AppContext.getContext(), 8.5f);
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
        return 4;
    }



    public interface Listener{
         void onClick3();
    }

}

package app.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A guide card (the feed and ranking guides): its view, its offset from its target (px), its order
 * and span, and its kind.
 */
public interface CardComponent {

    View createView(LayoutInflater inflater);

    int getOffset();

    int getOrder();

    int getSpan();

    int getKind();
}

/*
 * Shows a number in a text view that can switch between a plain look and a level look, which adds
 * a tinted rounded background and an icon loaded through Fresco. setLevelStyle records the level
 * and applies the level look; resetStyle reads that stored level and puts the plain look back only
 * when it is non-zero. dispatchTouchEvent checks each touch so that a press landing on the copy
 * view triggers its click listener before any child sees it. The static helpers convert dp to
 * pixels, check colour strings by length, and load an image only when its URL differs from the one
 * last loaded into that view.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.base.ui.R;

/**
 * InKe number view widget
 */

public class InKeNumberTextView extends RelativeLayout {

    public TextView copyText;
    public TextView inkeNumberText;
    public SimpleDraweeView prettyIcon;
    public TextView prettyIdText;


    /**
     * Last value given to setLevelStyle. The default 0 means no level look has been applied.
     */
    public int level;

    public InKeNumberTextView(Context context) {
        super(context);
        initViews();
    }

    public InKeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InKeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this layout. The copy
        // view then starts GONE.
        LayoutInflater.from(getContext()).inflate(R.layout.view_inke_number, this, true);
        prettyIcon = (SimpleDraweeView) findViewById(R.id.pretty_icon);
        prettyIdText = (TextView) findViewById(R.id.pretty_id);
        inkeNumberText = (TextView) findViewById(R.id.inke_number);
        copyText = (TextView) findViewById(R.id.tv_copy);
        copyText.setVisibility(View.GONE);
    }

    public void setNumber(String number, @ColorInt int color) {
        prettyIdText.setText(number);
        // A colour of 0 keeps the current text colours, so a fully transparent colour cannot be
        // set through this method.
        if (color != 0) {
            prettyIdText.setTextColor(color);
            inkeNumberText.setTextColor(color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked. When it lands on the copy view, the click runs at once,
        // on press rather than on release, and returning true keeps the event from the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchInside(ev, copyText)) {
            copyText.callOnClick();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the view's rectangle on screen, so it works for a view
     * at any depth. Example: a view at screen (100, 200) sized 50 by 20 covers 100 to 150 and 200
     * to 220, so a raw touch at (120, 210) is inside.
     */
    public boolean isTouchInside(MotionEvent ev, View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        RectF rectF = new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return rectF.contains(ev.getRawX(), ev.getRawY());
    }

    /**
     * Undoes the level look: hides the icon, uses a flat background with no padding, and sets 42/6
     * dp margins, an 18 dp height and 13 dp regular text. The level field is left unchanged.
     */
    public void resetStyle(){

        if (level == 0) return;

        prettyIcon.setVisibility(GONE);

        prettyIdText.setBackgroundResource(R.color.inke_color_12);
        prettyIdText.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_127));
        prettyIdText.setPadding(0, 0, 0, 0);

        LayoutParams params = (LayoutParams) prettyIdText.getLayoutParams();
        params.setMargins(InKeNumberTextView.dp2px(getContext(), 42), InKeNumberTextView.dp2px(getContext(), 6), 0, 0);
        params.height = InKeNumberTextView.dp2px(getContext(), 18);
        prettyIdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        prettyIdText.getPaint().setFakeBoldText(false);
        prettyIdText.setLayoutParams(params);
    }

    public void setLevelStyle(int level,String levelColor,String fontColor,String levelUrl){
        this.level = level;

        // The level is stored before this check, so after a 0 here a later resetStyle also does
        // nothing.
        if (level == 0) return;

        prettyIcon.setVisibility(VISIBLE);

        prettyIdText.setBackgroundResource(R.drawable.inke_number_round_bg);
        prettyIdText.setPadding(InKeNumberTextView.dp2px(getContext(), 12), InKeNumberTextView.dp2px(getContext(), 1), InKeNumberTextView.dp2px(getContext(), 4), 0);

        LayoutParams params = (LayoutParams) prettyIdText.getLayoutParams();
        params.setMargins(InKeNumberTextView.dp2px(getContext(), 53), 0, 0, 0);
        params.height = InKeNumberTextView.dp2px(getContext(), 14);
        prettyIdText.setLayoutParams(params);

        prettyIdText.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_12));
        prettyIdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        prettyIdText.setIncludeFontPadding(false);
        prettyIdText.getPaint().setFakeBoldText(true);

        if(isColorString(levelColor)){
            // mutate gives this view its own copy of the background state, so changing its colour
            // does not tint other views that use the same drawable resource. The cast requires
            // inke_number_round_bg to load as a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) prettyIdText.getBackground().mutate();
            drawable.setColor(Color.parseColor(levelColor));
        }

        // A fontColor that passes the check replaces the inke_color_12 text colour set above.
        if(isColorString(fontColor)){
            prettyIdText.setTextColor(Color.parseColor(fontColor));
        }

        if(!TextUtils.isEmpty(levelUrl)){
            InKeNumberTextView.loadImage(prettyIcon,levelUrl, ImageRequest.CacheChoice.DEFAULT);
        }

    }

    public void setOnCopyClickListener(OnClickListener listener) {
        copyText.setOnClickListener(listener);
    }

    /**
     * Passes the listener to the two number text views instead of registering it on this layout,
     * so only long presses on those two views fire it.
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        prettyIdText.setOnLongClickListener(l);
        inkeNumberText.setOnLongClickListener(l);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. At density
        // 2.625, 14 dp gives 36.75 + 0.5 = 37.25, which becomes 37.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isColorString(String color) {
        boolean result = false;
        if(TextUtils.isEmpty(color)){
            return result;
        }

        // Only the length is checked, so any 7- or 9-character string passes; the characters
        // themselves are not inspected.
        if(color.length()==9){
           // #aa010000
            result = true;
        }else if(color.length()==7){
            // #ffffff
            result = true;
        }

        return result;
    }

    public static void loadImage(SimpleDraweeView imgView, String imgUrl, ImageRequest.CacheChoice cacheChoice) {
        if (imgView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The view's tag holds the last URL loaded into it and must be null or a String. A
        // matching URL skips the request, and passing the old controller lets Fresco reuse it.
        Object url = imgView.getTag();
        if (imgUrl.compareTo((url == null ? "" : (String) url)) != 0) {
            imgView.setTag(imgUrl);
            ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).setCacheChoice(cacheChoice).build();
            imgView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imgRequest).setOldController(imgView.getController()).build());
        }
    }

}

/*
 * Keeps a chat input bar in step with the soft keyboard. The constructors read five child resource
 * ids from styled attributes and register a global layout listener, and onFinishInflate binds
 * those children and sets up clicks on the edit text. On each layout pass the listener compares
 * the window's visible frame with the display height to decide whether the keyboard is up. When
 * that decision changes, setFocusState focuses or clears the edit text, scrolls the list to its
 * last item and swaps the send button with the photo and camera buttons. That path uses all five
 * bound views.
 */
package com.melvabex.imbizcomponent.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvabex.gscommoncomponent.view.MsgRecyclerView;
import com.melvabex.imbizcomponent.R;

import app.listener.DebouncedClickListener;
import app.chat.helper.SharedPrefsUtil;
import org.jetbrains.annotations.NotNull;

public class InputConflictView extends ConstraintLayout {

    /**
     * Written only by the layout listener, so it holds the keyboard state from the most recent
     * change and stays false before the first layout pass.
     */
    public boolean keyboardShown = false;

    public EditText editText;
    public MsgRecyclerView msgRecyclerView;

    public TextView sendButton;
    public ImageView photoView, cameraView;

    public int editTextResId;
    public int listResId;
    public int photoResId;
    public int cameraResId;
    public int sendResId;

    public Context context;

    public InputMethodManager inputMethodManager;

    public LayoutListener layoutListener;

    /**
     * Preference key for the keyboard height in pixels, as computed in onGlobalLayout.
     */
    public static final String COLUMN_NAME = "column_name";

    public InputConflictView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public InputConflictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public InputConflictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Registering the listener here makes every instance track the keyboard from its first
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputConflictView);
        // A missing attribute yields -1, which bindViews reads as "leave this view unbound".
        editTextResId = typedArray.getResourceId(R.styleable.InputConflictView_editText, -1);
        listResId = typedArray.getResourceId(R.styleable.InputConflictView_listView, -1);
        cameraResId = typedArray.getResourceId(R.styleable.InputConflictView_imgCamera, -1);
        photoResId = typedArray.getResourceId(R.styleable.InputConflictView_imgPhoto, -1);
        sendResId = typedArray.getResourceId(R.styleable.InputConflictView_sendBtn, -1);
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because setupEditTextClick dereferences editText at once.
        bindViews();
        setupEditTextClick();
    }


    //绑定焦点切换控件，如果不需要监听焦点切换，每个控件传-1即可
    private void bindViews() {
        if (editTextResId != -1) editText = findViewById(editTextResId);
        if (listResId != -1) msgRecyclerView = findViewById(listResId);
        if (sendResId != -1) sendButton = findViewById(sendResId);
        if (photoResId != -1) photoView = findViewById(photoResId);
        if (cameraResId != -1) cameraView = findViewById(cameraResId);
    }

    private void setupEditTextClick() {
        editText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(@NotNull View v) {
                Log.v("3699dianiji","haha307");
                 editText.setCursorVisible(true);
                // Shows the cursor now and requests the visible keyboard with adjust-resize 250 ms
                // later.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) (context)).getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                },250);


            }
        });
    }

    /**
     * 键盘弹出时让输入框获取焦点、显示发送按钮并保存键盘高度；收起时清除焦点、显示图片按钮
     */
    private void setFocusState(boolean focus, int keyboardSize) {
        // Runs on the first global layout pass and when the keyboard state changes, so the list,
        // edit text and all three buttons must be bound. When shown, the height is saved under
        // COLUMN_NAME.
        if (focus) {
            editText.requestFocus();
            // Needs an adapter on the list; the last index is the item count minus one.
            msgRecyclerView.scrollToPosition(msgRecyclerView.getAdapter().getItemCount() - 1);
            hideMediaButtons();
            SharedPrefsUtil.saveInt(context, COLUMN_NAME, keyboardSize);
        } else {
            msgRecyclerView.scrollToPosition(msgRecyclerView.getAdapter().getItemCount() - 1);
            editText.clearFocus();
            showMediaButtons();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the edit text, and flag 0 hides the keyboard with no extra
        // conditions.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);//隐藏键盘
    }

    private void showMediaButtons() {
        cameraView.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        sendButton.setVisibility(GONE);
    }

    private void hideMediaButtons() {
        cameraView.setVisibility(GONE);
        photoView.setVisibility(GONE);
        sendButton.setVisibility(VISIBLE);
    }

    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The rect is reused on every pass instead of being allocated each time.
         */
        public Rect r = new Rect();
        public int screenHeight;
        /**
         * Starts as null, so the first pass always applies a state even when the keyboard is
         * hidden.
         */
        private Boolean lastVisible;

        public LayoutListener() {
            screenHeight = 0;
        }

        private int getScreenHeight() {
            // The display height is cached after the first positive read, and later calls skip the
            // WindowManager lookup.
            if (screenHeight > 0)
                return screenHeight;
            else {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                screenHeight = display.getHeight();
                return screenHeight;
            }
        }

        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            // For example, a 2000 px display with the visible frame ending at 1200 gives
            // keyboardSize 800, which is above the threshold of 400, so the keyboard counts as
            // shown. A frame ending at 1900 gives 100, which counts as hidden. A one-fifth
            // threshold lets small gaps such as system bars pass as hidden.
            int keyboardSize = screenHeight - r.bottom;
            boolean visible = Math.abs(keyboardSize) > screenHeight / 5;
            // only a change of state (and the first pass): the list's scroll asks for another layout pass
            if (lastVisible != null && lastVisible == visible) {
                return;
            }
            lastVisible = visible;

            keyboardShown = visible;

            setFocusState(keyboardShown, keyboardSize);

        }
    }
}

/*
 * Shows a bottom-styled text input dialog with a title bar, an EditText under a length filter, a
 * live character counter, an optional tip line and a clear button. The title bar carries a cancel
 * action and a bold save subtitle. Every edit runs afterTextChanged, which recomputes
 * remainingCount and redraws the counter. Save reads that count and refuses while it is negative;
 * otherwise it hides the keyboard and hands the trimmed text to the EditSubmitListener. The
 * context must be an Activity, because keyboard hiding casts it.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ui.ToastUtils;
import app.device.DensityUtil;
import app.device.KeyboardUtils;
import app.device.SpanBuilder;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

public class InputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    public static final String TAG = "InputDialog";
    public View rootView;
    public EditText editText;
    public GlobalTitleBar titleBar;
    public ImageView clearButton;
    public TextView countText;
    public TextView tipText;
    public Context context;
    public int remainingCount;
    public EditSubmitListener editListener;
    public int minLines = 1;
    /**
     * Defaults to 0. If setMaxLength is never called there is no length filter, so any non-empty
     * text makes remainingCount negative and save is refused.
     */
    public int maxLength;

    public boolean compactMode = false; //紧凑模式
    public boolean alwaysShowCount;

    /**
     * Shared by every instance and bound to the looper of the thread that first loads the class.
     * It is used to defer dismissals and the keyboard popup.
     */
    public static Handler handler = new Handler();

    public InputDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_input);
        this.rootView = findViewById(R.id.root_view);
        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setStyle(5);
        this.titleBar.setOnCancelClick(new GlobalTitleBar.OnCancelClickListener() {
            @Override
            public void onCancel() {
                // Dismissal is posted rather than called inline, so it runs after the title bar's
                // click callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

            }
        });
        String save = getContext().getResources().getString(R.string.global_save);
        this.titleBar.setSubTitle(save);
        this.titleBar.getRightSubTitle().getPaint().setFakeBoldText(true);
        this.titleBar.getRightSubTitle().setTextColor(Color.parseColor("#04C7B7"));
        this.titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
            @Override
            public void onSubTitleClick() {
                // Same check, hide and submit sequence as the rbtn branch in onClick.
                if (remainingCount < 0) {
                    String warning = getContext().getResources().getString(R.string.edit_toomany_words_prefix, String.valueOf(maxLength));
                   ToastUtils.show(warning);
                    return;
                }
                KeyboardUtils.hideKeyboard((Activity) context, rootView.getWindowToken());
                if (editListener != null && editText.getText() != null) {
                    String content = editText.getText().toString().trim();
                    // The dialog is not dismissed here; the listener receives it and decides
                    // whether to close it.
                    editListener.onSubmit(content, InputDialog.this, remainingCount);
                }
            }
        });
        this.editText = (EditText) findViewById(R.id.edit);
        this.editText.addTextChangedListener(this);
        this.countText = (TextView) findViewById(R.id.txt_leftcount);
        this.tipText = (TextView) findViewById(R.id.txt_tip);
        this.clearButton = (ImageView) findViewById(R.id.del);
        this.clearButton.setOnClickListener(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.inke_color_5)));
        }

        // Opens the keyboard 300 ms after construction, counted from the constructor rather than
        // from show().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), editText);
            }
        }, 300L);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss(), while rootView is still attached and has
        // a window token.
        hideKeyboard();
        super.dismiss();
    }

    public void setAlwaysShowCount(boolean show) {
        this.alwaysShowCount = show;
    }

    public void setTipText(String tip) {
        if (TextUtils.isEmpty(tip)) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout; a null tip counts as
            // empty.
            this.tipText.setVisibility(View.INVISIBLE);
        } else {
            this.tipText.setVisibility(View.VISIBLE);
            this.tipText.setText(tip);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a maxLength of 30 with 12 characters gives a remainingCount of 18 and a counter
        // drawn as 12 and then /30 in two colours.
        this.remainingCount = this.maxLength - s.length();

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#00C2C4"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));


        SpanBuilder.setSpannableText(countText, SpanBuilder.SpanPart.of("" + s.length(), colorSpan1)
                , SpanBuilder.SpanPart.of("/" + maxLength, colorSpan2)
        );

        if (!this.compactMode) {
            this.clearButton.setVisibility(s.toString().length() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (this.rootView != null) {
            KeyboardUtils.hideKeyboard((Activity) this.context, this.rootView.getWindowToken());
        }
    }

    public void setTitleText(String text) {
        this.titleBar.setTitle(text);
    }

    public void setInputText(String text, Object... highlight) {
        if (text == null) {
            text = "";
        }
        this.editText.setText(text);
        // The length filter can cut text shorter than text.length(); setSelection would then throw,
        // so the cursor placement is guarded.
        try {
            this.editText.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Varargs give an empty array when no highlight arguments are passed. Only an explicit
        // null array reaches this branch and selects the whole text; in every other case the
        // cursor stays at the end.
        if (highlight == null) {
            this.editText.setSelection(0, text.length());
        }
    }

    public void applyCompactLayout() {
        this.editText.setHint("填写个人简介更容易或得别人关注哦～");
        this.editText.setHintTextColor(Color.parseColor("#CCCCCC"));
        this.editText.setMaxLines(3);
        this.editText.setLines(3);
        // The four paddings come from 13, 27, 47 and 29 dp through DensityUtil.dp2px. The edit box
        // gets 29 on both sides, 27 on top and 47 at the bottom; the counter gets 29 on the right
        // and 13 at the bottom.
        int px10 = DensityUtil.dp2px(getContext(), 13.0F);
        int px12 = DensityUtil.dp2px(getContext(), 27.0F);
        int px30 = DensityUtil.dp2px(getContext(), 47.0F);
        int px14 = DensityUtil.dp2px(getContext(), 29.0F);
        this.editText.setPadding(px14, px12, px14, px30);
        this.countText.setPadding(0, 0, px14, px10);
        this.clearButton.setVisibility(View.GONE);
        findViewById(R.id.titlebar_line).setVisibility(View.VISIBLE);
        // This flag stops afterTextChanged from showing the clear button again, so it stays hidden
        // in compact mode.
        this.compactMode = true;
    }

    public void setSubTitle(String text) {
        titleBar.setSubTitle(text);
    }

    public void setMinLines(int lines) {
        this.minLines = lines;
        this.editText.setMinLines(lines);
        // Counter visibility is decided only here, so setAlwaysShowCount must be called before
        // setMinLines to have any effect. Otherwise one line or fewer hides the counter.
        if (this.alwaysShowCount) {
            this.countText.setVisibility(View.VISIBLE);
        } else {
            this.countText.setVisibility(lines <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Until the first edit the counter shows only the bare limit; afterTextChanged then
        // switches it to the count/limit form.
        this.countText.setText(String.valueOf(maxLength));
        InputFilter[] filters = new InputFilter[1];
        // Replaces any existing input filters with this single one. Call it before setInputText so
        // that the preset text is cut to the limit.
        filters[0] = new InputFilter.LengthFilter(this.maxLength);
        this.editText.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else if (id == R.id.rbtn) {
            // Repeats the title bar save logic: a negative remainingCount shows a toast naming the
            // limit, and nothing is submitted.
            if (this.remainingCount < 0) {
                String warning = getContext().getResources().getString(R.string.edit_toomany_words_prefix, String.valueOf(this.maxLength));
                ToastUtils.show(warning);
                return;
            }
            KeyboardUtils.hideKeyboard((Activity) this.context, this.rootView.getWindowToken());
            if (this.editListener != null && this.editText.getText() != null) {
                String content = this.editText.getText().toString().trim();
                this.editListener.onSubmit(content, this, this.remainingCount);
            }
        } else if (id == R.id.del) {
            // Clearing the text fires afterTextChanged, which resets the counter to 0 and hides
            // the clear button outside compact mode.
            this.editText.setText("");
        }
    }

    public void setOnEditListener(EditSubmitListener editListener) {
        this.editListener = editListener;
    }

    public interface EditSubmitListener {
        /**
         * remainingCount is the value from the last edit, counted before trimming, while content
         * has already been trimmed.
         */
        void onSubmit(String content, Dialog dialog, int remainingCount);
    }
}

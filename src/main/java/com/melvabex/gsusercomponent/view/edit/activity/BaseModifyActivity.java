/*
 * Base screen for editing one profile text, either the nickname or the signature, with subclasses
 * supplying the settings and limits. initView binds the views, sizes the editor and wires the
 * clear and confirm buttons. initData fills in the current value, sets the counter and the confirm
 * state, then starts observing the save result. The activity acts as its own TextWatcher to keep
 * the counter, the confirm button and the length limit in step with each edit. Saving writes the
 * edited text into the SDK's user object and hands it to the view model, whose success or error
 * LiveData closes the screen or shows a toast.
 */
package com.melvabex.gsusercomponent.view.edit.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.user.api.NvwaUserModel;
import com.melvabex.gsbasecomponent.activity.BaseMvvmActivity;
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar2;
import com.melvabex.gscommoncomponent.user.entity.GSProfile;
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo;
import com.melvabex.gsusercomponent.R;
import com.melvabex.gsusercomponent.view.edit.viewmodel.EditModifyViewModel;

import lib.app.base.util.StringUtil;
import app.common.ui.ToastUtils;
import app.common.ui.util.statusbar.StatusBarUtils;
import com.melvabex.gscommoncomponent.user.PelneFenSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseModifyActivity extends BaseMvvmActivity<EditModifyViewModel> implements TextWatcher {
    public CommonTitleBar2 titleBar;
    public EditText editText;
    public TextView countText; // 文本计数
    public ImageView clearButton; // 清空按钮
    public CharSequence previousText; // 变化前的文本

    /**
     * Read once when the activity is constructed and can be null if no user is loaded yet. Saving
     * does not use it and fetches the user again.
     */
    public PelneFenInfo userInfo = PelneFenSdk.getInstance().getUserLiveData().getValue();

    /**
     * Cursor range read in afterTextChanged and used to remove the character just typed when the
     * text goes over the limit.
     */
    public int selectionStart;
    public int selectionEnd;
    /**
     * Length shown by the counter, never above the entity's totleNum.
     */
    public int currentLength; // 缓存计数

    /**
     * Picks orange only when a user profile exists and the entity has a non-empty current text,
     * otherwise grey.
     */
    private int getConfirmColorRes() {
        NvwaUserModel model = userInfo;
        if (model != null && model.profile != null && !TextUtils.isEmpty(getModifyEntity().curContentTxt)) {
            return R.color.color_FC7D05;
        }
        return R.color.color_D5D5D5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    @NonNull
    public Class<EditModifyViewModel> getViewModelClass() {
        return EditModifyViewModel.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(getWindow(), true, false);
    }

    @Override
    public void initView() {
        // Must run first, because setupEditor and setupListeners use the fields it assigns.
        bindViews();
        setupEditor();
        setupListeners();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.titlebar);
        editText = findViewById(R.id.edit_nick_modify);
        countText = findViewById(R.id.txt_totle_num);
        clearButton = findViewById(R.id.clear_nick);
        // The title and the single-line mode depend only on the modify type, so a nickname edits
        // on one line and a signature can wrap.
        titleBar.setTitle((getModifyType() == ModifyType.NICK_NAME) ? "修改昵称" : "修改签名");
        if (getModifyType() == ModifyType.NICK_NAME) {
            editText.setSingleLine();
        }
    }

    private void setupEditor() {
        editText.setHint(getModifyEntity().editHint);
        // Posted so that the subclass height, in pixels, is applied after the EditText is attached
        // and laid out. Both the layout params and setHeight are set.
        editText.post(new Runnable() {
            @Override
            public void run() {
                int heigh = getEditHeight();
                getEditText(BaseModifyActivity.this).getLayoutParams().height = heigh;
                getEditText(BaseModifyActivity.this).setHeight(heigh);
            }
        });
    }

    private void setupListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, so the counter drops to 0 and, for a nickname,
                // the confirm button is disabled.
                getEditText(BaseModifyActivity.this).setText("");
            }
        });

        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text with a space is rejected with a type-specific toast and nothing is saved.
                // Otherwise the save goes through the view model.
                if (StringUtil.containsSpace(getEditText(BaseModifyActivity.this).getText().toString())) {
                    String txt = "签名中不得有空格";
                    if (getModifyType() == ModifyType.NICK_NAME) {
                        txt = "昵称中不得有空格";
                    }
                    Toast.makeText(getEditText(BaseModifyActivity.this).getContext(), txt, Toast.LENGTH_SHORT).show();
                } else {
                    saveModifiedProfile(getModifyType());
                }
            }
        });
    }



    @Override
    public void initData() {
        // The initial text is set before the text watcher is added at the end of this method, so
        // filling it in does not run the limit check. The counter and the confirm state are then
        // set directly from that text.
        fillInitialText();
        initCounter();
        updateConfirmState(editText.getText().toString());

        // Save failures surface only as a toast of the error message. The screen stays open so the
        // user can retry.
        viewModel.getModifyedErrorLiveData().observe(this, new Observer<NvwaError>() {
            @Override
            public void onChanged(NvwaError nvwaError) {
                Log.d("ninaross","编辑 error = "+ GsonManager.getInstance().toJson(nvwaError));
                Toast.makeText(BaseModifyActivity.this, nvwaError.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // On success the returned message is shown and the screen closes.
        viewModel.getModifyedSuccLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(BaseModifyActivity.this, s, Toast.LENGTH_SHORT).show();
                BaseModifyActivity.this.finish();
            }
        });

        // Registered after the initial text is filled in, so the watcher's first call comes from
        // user editing after beforeTextChanged has set previousText.
        editText.addTextChangedListener(this);

        // Posted so the focus request and the always-visible soft keyboard take effect once the
        // view is ready.
        editText.post(new Runnable() {
            @Override
            public void run() {
                getEditText(BaseModifyActivity.this).setFocusable(true);
                getEditText(BaseModifyActivity.this).setFocusableInTouchMode(true);
                getEditText(BaseModifyActivity.this).requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }

    private void fillInitialText() {
        // A null or empty current value leaves the field empty so the hint shows.
        if (!TextUtils.isEmpty(getModifyEntity().curContentTxt)) {
            editText.setText(getModifyEntity().curContentTxt);
            editText.setSelection(editText.getText().length());
        }
    }

    private void initCounter() {
        // Counted from the editor text. Subclasses leave curContentTxt null when there is no user
        // value.
        currentLength = editText.getText().length();
        updateCountText();
    }

    private void updateCountText() {
        // Rendered as length over limit, for example "3/15" for a three-letter nickname.
        countText.setText(currentLength + "/" + getModifyEntity().totleNum);
    }

    private void updateConfirmState(String moditfyText) {
        // Only a nickname needs text to be saved. An empty signature keeps the confirm button
        // orange and enabled.
        if (moditfyText.length() == 0 && (getModifyType() == ModifyType.NICK_NAME)) {
            titleBar.setRightTextColor(getResources().getColor(R.color.color_D5D5D5));
            titleBar.getRightTextView().setEnabled(false);
        } else {
            titleBar.setRightTextColor(getResources().getColor(R.color.color_FC7D05));
            titleBar.getRightTextView().setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Keeps the sequence passed before the edit, which afterTextChanged compares with the
        // limit.
        previousText = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clamped so the counter never reads above the limit. With a limit of 15, sixteen
        // characters still show "15/15".
        currentLength = Math.min(editable.length(), getModifyEntity().totleNum);
        Log.d("ninaross","s.size = "+editable.length());

        updateConfirmState(editable.toString());
        updateCountText();

        // Uses >=, so the warning also appears when the text exactly reaches the limit, for
        // example the 15th nickname character.
        if (currentLength >= getModifyEntity().totleNum) ToastUtils.show("字数超出限制");

        int totleNum = getModifyEntity().totleNum;
        int inputLength = editable.length();
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        Log.d("ninaross","temp.length = " + previousText.length() + "getModifyDataEntity().totleNum =  " + getModifyEntity().totleNum);
        Log.d("ninaross","selectionStart = " + selectionStart + "selectionEnd =  " + selectionEnd);
        // When the text is over the limit, one character before the cursor is removed. With a
        // limit of 15 and the cursor after a 16th character at index 16, delete(15, 16) drops it.
        // The deletion runs this watcher again.
        if (previousText.length() > getModifyEntity().totleNum) {
            editable.delete(selectionStart - 1, selectionEnd);
        }
    }

    public void saveModifiedProfile(int moditfyType) {
        // Fetches the current user from the SDK rather than the field captured at construction. If
        // there is no user the call does nothing and shows no feedback.
        PelneFenInfo userInfo = PelneFenSdk.getInstance().getUserInfo();
        if(userInfo != null){
            if (moditfyType == ModifyType.NICK_NAME) {
                // The profile object is changed in place, and then the whole user object is sent
                // to the view model.
                userInfo.profile.nick = editText.getText().toString();
            } else if (moditfyType == ModifyType.SIGNATURE) {
                userInfo.profile.sign = editText.getText().toString();
            }
            viewModel.modifyUserProfile(userInfo);
        }
    }

    /**
     * Subclasses supply the hint, the initial text and the character limit. Their getModifyEntity
     * is called many times, so it should be cheap.
     */
    public abstract ModifyEntity getModifyEntity();
    /**
     * Must return one of the ModifyType values, which select the title, the single-line mode, the
     * empty rule, the space message and the profile field that is saved.
     */
    public abstract int getModifyType();
    /**
     * Height for the editor in pixels, applied after layout.
     */
    public abstract int getEditHeight();

    /**修改的类型*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModifyType {
        int NICK_NAME = 1;  // 昵称
        int SIGNATURE = 2;  // 签名
    }

    /**
     * Static accessor that the anonymous listeners and runnables use to reach the editor.
     */
    public static EditText getEditText(BaseModifyActivity activity) {
        return activity.editText;
    }

    /**
     * Settings for one edit screen. ProguardKeep keeps the class and its fields through shrinking.
     */
    public static class ModifyEntity implements ProguardKeep {
        public String title;
        public String editHint; // 编辑框提示文字
        public String curContentTxt;
        /**
         * Maximum number of characters, used both for the counter and for trimming.
         */
        public int totleNum;
    }




}

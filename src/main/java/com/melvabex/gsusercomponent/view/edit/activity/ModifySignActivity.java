/*
 * Signature variant of the profile edit screen. It allows up to 100 characters in a 184dp editor,
 * hides the clear button, and lets an empty signature be saved.
 */
package com.melvabex.gsusercomponent.view.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.melvabex.gscommoncomponent.user.PelneFenSdk;
import app.device.DensityUtil;

public class ModifySignActivity extends BaseModifyActivity {

    public static void launch(Context context){
        context.startActivity(new Intent(context, ModifySignActivity.class));
    }

    @Override
    public ModifyEntity getModifyEntity() {
        // Built again on each call from the user LiveData. A null signature becomes an empty
        // string, and without a user curContentTxt stays null.
        ModifyEntity modifyEntity = new ModifyEntity();
        modifyEntity.title = "修改签名";
        modifyEntity.editHint = "填写个性签名更容易获得他人关注哦~";
        modifyEntity.totleNum = 100;
        if(PelneFenSdk.getInstance().getUserLiveData().getValue() != null){
            modifyEntity.curContentTxt = PelneFenSdk.getInstance().getUserLiveData().getValue().profile.sign == null?"":PelneFenSdk.getInstance().getUserLiveData().getValue().profile.sign;
        }
        return modifyEntity;
    }

    @Override
    public int getModifyType() {
        return ModifyType.SIGNATURE;
    }

    @Override
    public int getEditHeight() {
        return DensityUtil.dp2px(this , 184.0f);
    }

    @Override
    public void initView() {
        // The base initView must run first so that clearButton is bound before it is hidden.
        super.initView();
        clearButton.setVisibility(View.GONE);
    }

}

/*
 * Nickname variant of the profile edit screen. It limits the text to 15 characters on a single
 * 48dp line, and an empty value cannot be saved.
 */
package com.melvabex.gsusercomponent.view.edit.activity;

import android.content.Context;
import android.content.Intent;


import com.melvabex.gscommoncomponent.user.PelneFenSdk;
import app.device.DensityUtil;

public class ModifyNickNameActivity extends BaseModifyActivity {

    public static void launch(Context context){
        context.startActivity(new Intent(context, ModifyNickNameActivity.class));
    }

    @Override
    public ModifyEntity getModifyEntity() {
        // A new entity is built on every call, so the current nickname is read again from the user
        // LiveData each time. A null nickname becomes an empty string, and without a user
        // curContentTxt stays null.
        ModifyEntity modifyEntity = new ModifyEntity();
        modifyEntity.title = "修改昵称";
        modifyEntity.editHint = "记得填写昵称哦";
        modifyEntity.totleNum = 15;
        if(PelneFenSdk.getInstance().getUserLiveData().getValue() != null){
            modifyEntity.curContentTxt = PelneFenSdk.getInstance().getUserLiveData().getValue().profile.nick == null?"":PelneFenSdk.getInstance().getUserLiveData().getValue().profile.nick;
        }
        return modifyEntity;
    }

    @Override
    public int getModifyType() {
        return ModifyType.NICK_NAME;
    }

    @Override
    public int getEditHeight() {
        return DensityUtil.dp2px(this , 48.0f);
    }

}

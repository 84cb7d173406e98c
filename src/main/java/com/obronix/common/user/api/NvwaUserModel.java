/*
 * Gson-mapped user record whose profile type is set by the NvwaUserProfile subtype; bind_info and
 * profile are mapped by their JSON names, and the nullable parts may be absent.
 */
package com.obronix.common.user.api;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.user.NvwaUserProfile;

/**
 * 用户信息
 */
public class NvwaUserModel<E extends NvwaUserProfile> {
    @Nullable
    public AuditEntity audit;
    @SerializedName("bind_info")
    @Nullable
    public BindInfo[] bindInfo;
    @SerializedName("profile")
    @Nullable
    public E profile;
    /**
     * 是否属于访客态
     */
    public int visitor;

    public long uid = 0L;
    public String sid = "";
    public boolean first_regist = false;
    public boolean first_active = false;

    /**
     * Prints only uid, sid and the two first-time flags; audit, bind info, profile and visitor are
     * left out.
     */
    @Override
    public String toString() {
        return "LoginUserModel{" +
                "uid=" + uid +
                ", sid='" + sid + '\'' +
                ", first_regist=" + first_regist +
                ", first_active=" + first_active +
                '}';
    }
}

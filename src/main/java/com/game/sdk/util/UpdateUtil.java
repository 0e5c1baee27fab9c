package com.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.net.model.UpdateInfo;

/**
 * 版本更新判断
 */
public class UpdateUtil {

    /**
     * 服务器要求更新(force 非 0)且给出下载地址时返回 true
     */
    public static boolean checkIsUpdate(Context context, UpdateInfo info) {
        return info != null && info.getForce() != 0 && !TextUtils.isEmpty(info.getUrl());
    }
}

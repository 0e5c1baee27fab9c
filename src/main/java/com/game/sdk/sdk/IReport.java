package com.game.sdk.sdk;

import android.content.Context;

import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.net.model.LoginReturn;

/**
 * 广告平台上报接口
 */
public interface IReport {

    void init(Context context);

    void registReport(String regType, String uname, LoginReturn loginReturn);

    void payReport(LiulianPayInfo payInfo);
}

/*
 * Reports role data through EnterGameService on a background thread, then posts the outcome to the
 * activity's UI thread. Only a state code of 1 calls ControlCenter.onEnterGameResult; any other
 * outcome is just logged.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;

import com.sdk.inner.base.ExtraData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.EnterGameService;

/**
 * 在子线程上报角色数据，成功后在UI线程回调 onEnterGameResult
 */
public class EnterGameTask {
	private Activity mContext;

	public EnterGameTask(Activity context) {
		mContext = context;
	}

	public void postUserInfo(final ExtraData extraData) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final HttpResultData result = new EnterGameService().enterGame(extraData);
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null state counts as failure, so a missing or unparsed response never
						// reaches the success callback.
						if (result.state != null && result.state.optInt("code") == 1) {
							ControlCenter.getInstance().onEnterGameResult();
						} else {
							LogUtil.e("enterGame fail:" + result);
						}
					}
				});
			}
		}).start();
	}
}

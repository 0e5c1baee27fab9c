/*
 * Shows the version and notes from an UpdateInfo and opens the download URL with an ACTION_VIEW
 * intent. When force is 2, the cancel button is hidden and the dialog cannot be closed, so the
 * game stays on this screen. Otherwise both buttons end in skip, which closes the dialog and
 * reports init result 1001 to the SDK callback.
 */
package com.game.sdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.net.model.UpdateInfo;
import com.game.sdk.util.RUtil;

/**
 * 版本更新：显示新版本说明，立即更新用浏览器打开下载地址。
 * 可选更新（force=1）可以“以后再说”，关闭后初始化完成；强制更新（force=2）不能关闭。
 */
public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final int FORCE_UPDATE = 2;

    private UpdateInfo updateInfo;
    private Button mConfirmBtn, mCancelBtn;

    public UpdateDialog(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_update";
    }

    @Override
    public void initView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        TextView contentTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_update_content_tv", "id"));
        mConfirmBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_update_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_update_cancel_btn", "id"));
        mCancelBtn.setOnClickListener(this);
        String content = "最新版本：" + updateInfo.getVersion();
        // Notes go on a second line only when present; with empty content, only the version line
        // is shown.
        if (!TextUtils.isEmpty(updateInfo.getContent())) {
            content += "\n" + updateInfo.getContent();
        }
        contentTv.setText(content);
        if (updateInfo.getForce() == FORCE_UPDATE) {
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "无法打开下载地址", Toast.LENGTH_SHORT).show();
            }
            // After an optional update the link is opened and init continues; a forced update
            // keeps the dialog up.
            if (updateInfo.getForce() != FORCE_UPDATE) {
                skip();
            }
        } else if (v == mCancelBtn) {
            skip();
        }
    }

    private void skip() {
        dismiss();
        LiulianSdkCenter.getSdkCallBack().onInitResult(1001);
    }
}

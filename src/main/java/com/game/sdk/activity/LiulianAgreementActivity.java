/*
 * Screen that shows the user agreement. onCreate builds the layout and wires the back button to
 * finish. It then asks SystemService for the agreement, fills in the title and body when the reply
 * arrives, or shows the error text as a toast. Views and the layout are found by resource name
 * through RUtil, so the layout must keep those names.
 */
package com.game.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.util.RUtil;

/**
 * 用户协议：从服务器取协议标题和内容（内容可为 HTML）显示。
 */
public class LiulianAgreementActivity extends Activity {

    private TextView mTitleTv;
    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RUtil.getRInfo(this, "llhy_activity_agreement", "layout"));
        ImageView backImg = (ImageView) findViewById(RUtil.getRInfo(this, "llhy_agreement_back", "id"));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv = (TextView) findViewById(RUtil.getRInfo(this, "llhy_agreement_title_tv", "id"));
        mContentTv = (TextView) findViewById(RUtil.getRInfo(this, "llhy_agreement_content_tv", "id"));

        new SystemService().getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void success(AgreeMentContent content) {
                // The reply may arrive after the user has left, so a null reply or a finishing
                // activity is ignored.
                if (content == null || isFinishing()) {
                    return;
                }
                // An empty title keeps whatever the layout already shows, and a null content
                // likewise leaves the body untouched.
                if (!TextUtils.isEmpty(content.getTitle())) {
                    mTitleTv.setText(content.getTitle());
                }
                if (content.getContent() != null) {
                    // Html.fromHtml renders tags such as <b> or <br> as styled text instead of
                    // showing them literally.
                    mContentTv.setText(Html.fromHtml(content.getContent()));
                }
            }

            @Override
            public void fail(String message) {
                Toast.makeText(LiulianAgreementActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * /member/agreement 返回的 data：协议标题和内容
     */
    public static class AgreeMentContent {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "AgreeMentContent{title='" + title + "', content='" + content + "'}";
        }
    }
}

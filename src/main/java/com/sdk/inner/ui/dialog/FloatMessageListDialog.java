/*
 * Lists the messages held by FloatMessageManager and tracks which ones the current user has read.
 * Read ids are stored as one string, each id followed by "*". onCreate loads that string from
 * preferences under READED_MESSAGE_ID plus the user name; opening messages extends it and pushes
 * it to FloatMessageManager; onStop saves it. Tapping an item opens FloatMessageContentDialog for
 * it, and the first open of an unread item also lowers the unread count and redraws the home panel
 * badges. With no messages, an empty-state text replaces the list.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.adapter.MessageListAdapter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;

public class FloatMessageListDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ListView zw_lv_message;
    private ArrayList<NewsBean> newsList;
    private MessageListAdapter messageListAdapter;
    private StringBuilder readedMessageSb = new StringBuilder();
    /**
     * Read-id string such as "12*7*", loaded in initMessageState and saved in
     * saveReadMessageCache.
     */
    private String readMessageIdCache;
    private String[] readedMessageIds;
    private FloatMessageContentDialog floatMessageContenDialog;


    public FloatMessageListDialog(Context mContext) {
        super(mContext);
        context = mContext;
        // The list is captured when the dialog is built; the click handler indexes into this same
        // list.
        newsList = FloatMessageManager.getInstance().getNewsList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        zw_lv_message = (ListView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_lv_message"));
        TextView tv_message_no = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_message_no"));
        ControlUI.getInstance().mFloatMessageListDialog = this;

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must run before the item listener is set, because that listener appends to the loaded
        // cache.
        initMessageState();

        // A null or empty list shows the empty text and returns, so no adapter or item listener is
        // set.
        if (newsList == null || newsList.size() == 0) {
            tv_message_no.setVisibility(View.VISIBLE);
            zw_lv_message.setVisibility(View.GONE);
            return;
        }
        messageListAdapter = new MessageListAdapter(context, ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_message"), newsList);
        zw_lv_message.setAdapter(messageListAdapter);
        zw_lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cast to Activity because the content dialog needs one to post its image.
                floatMessageContenDialog = new FloatMessageContentDialog((Activity) context, newsList.get(position));
                floatMessageContenDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                floatMessageContenDialog.getWindow().setGravity(Gravity.BOTTOM);
                floatMessageContenDialog.show();
                // The check looks for the whole id between "*" marks, so an id that appears inside
                // a longer id is not taken as read. Opening an unread message appends its id,
                // lowers the unread count by one and redraws the home badges.
                if (!("*" + readMessageIdCache).contains("*" + newsList.get(position).getId() + "*")) {
                    // With cache "12*7*", opening id 2 checks "*12*7*" for "*2*", finds no match
                    // and appends, giving "12*7*2*".
                    readMessageIdCache += newsList.get(position).getId() + "*";
                    FloatMessageManager.getInstance().setReadMessageIdsCache(readMessageIdCache);
                    messageListAdapter.notifyDataSetChanged();
                    // The manager's count is lowered by one per newly read message, and the home
                    // badge then shows the new value.
                    FloatMessageManager.getInstance().setNewMessageSize(FloatMessageManager.getInstance().getNewMessageSize()-1);
                    if (ControlUI.getInstance().mFloatHomeDialog!=null) {
                        ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                    }
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cache is saved every time the dialog stops, so the read state carries over to later
        // lists for the same user.
        saveReadMessageCache();
    }

    /**
     * 读取已读消息ID缓存
     */
    private void initMessageState() {

        // The key is the READED_MESSAGE_ID prefix plus the login user name, so each account keeps
        // its own read list.
        readMessageIdCache = CommonFunctionUtils.getStringKeyForValue(context, FloatMessageManager.READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getUserName());

        LogUtil.d("已读信息：" + readMessageIdCache);

    }

    private void saveReadMessageCache() {
        LogUtil.d("保存信息：" + readMessageIdCache);
        // Writes to the same per-user key that initMessageState reads.
        CommonFunctionUtils.setSharePreferences(context, FloatMessageManager.READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getUserName(), readMessageIdCache);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            // Dismisses, then reopens the home panel if one is registered.
            dismiss();
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }
    }

    /**
     * 消息排序，已读的消息取出放最后显示
     */
    private void rankMessageList() {
        // Builds a copy of the manager's list with read messages moved to the end, keeping their
        // relative order, and stores it back in the manager.
        newsList = FloatMessageManager.getInstance().getNewsList();

        //无新消息
        if (FloatMessageManager.getInstance().getNewMessageSize() == 0)
            return;

        String readMessageIdsCache = FloatMessageManager.getInstance().getReadMessageIdsCache();

        ArrayList<NewsBean> rankedList = new ArrayList<>(newsList);

        // The loop reads the original list while changing the copy, so removals do not shift the
        // index; [A, B, C] with A read gives [B, C, A].
        for (int i = 0; i < newsList.size(); i++) {
            NewsBean newsBean = newsList.get(i);
            if (("*" + readMessageIdsCache).contains("*" + newsBean.getId() + "*")) {
                rankedList.remove(newsBean);
                rankedList.add(newsBean);
            }
        }
        FloatMessageManager.getInstance().setNewsList(rankedList);

    }


}

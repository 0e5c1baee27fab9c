/*
 * Adapter that renders each NewsBean as a title and a dot and reuses recycled rows. For each row
 * it reads the current user's stored string of read message IDs. The row counts as read when that
 * string contains the item's ID followed by the separator.
 */
package com.sdk.inner.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 消息列表：未读消息显示红点和橙色标题，已读状态来自已读消息ID缓存
 */
public class MessageListAdapter extends ArrayAdapter<NewsBean> {
    private Context mContext;
    private int mResource;

    public MessageListAdapter(Context context, int resource, ArrayList<NewsBean> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no recycled view is given; otherwise the old row is updated for the
        // new item.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        NewsBean bean = getItem(position);
        TextView title = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "zw_message_item_title"));
        View dot = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "zw_message_item_dot"));
        title.setText(bean.getTitle());

        // The key is the read-ID prefix plus the current user name, so each account keeps its own
        // read list; BaseInfo.login must be set.
        String readIds = CommonFunctionUtils.getStringKeyForValue(mContext, FloatMessageManager.READED_MESSAGE_ID
                + ControlCenter.getInstance().getBaseInfo().login.getUserName());
        boolean isRead = readIds != null && readIds.contains(bean.getId() + FloatMessageManager.READED_MESSAGE_SPLIT);
        // Both branches set the color and the dot visibility, so a recycled row never keeps the
        // previous item's look.
        title.setTextColor(isRead ? Color.GRAY : 0xFFF25C14);
        dot.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}

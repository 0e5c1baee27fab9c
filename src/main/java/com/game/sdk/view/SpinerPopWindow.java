package com.game.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.util.RUtil;

import java.util.List;

/**
 * 下拉选择框：列出 list 各项的 toString，点击项交给调用者的 OnItemClickListener（position 即 list 下标），
 * 由调用者关闭。
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private Context mContext;
    private List<T> mList;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.mList = list;
        View view = LayoutInflater.from(context).inflate(
                RUtil.getRInfo(context, "llhy_spiner_window", "layout"), null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = (ListView) view.findViewById(RUtil.getRInfo(context, "llhy_spiner_lv", "id"));
        listView.setAdapter(new SpinerAdapter());
        listView.setOnItemClickListener(clickListener);
    }

    private class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        RUtil.getRInfo(mContext, "llhy_spiner_item", "layout"), parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(
                    RUtil.getRInfo(mContext, "llhy_spiner_item_tv", "id"));
            textView.setText(String.valueOf(mList.get(position)));
            return convertView;
        }
    }
}

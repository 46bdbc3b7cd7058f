/*
 * Feeds a list view with phone area codes, one row per MobileArea, each showing its code with a
 * leading plus.
 */
package com.talvedor.h5.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvedor.h5.sdk.bean.MobileArea;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 手机区号列表
 */
public class AreaAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to look up resource ids by name.
     */
    private Activity mActivity;
    private List<MobileArea> areaList;

    public AreaAdapter(Activity activity, List<MobileArea> areaList) {
        this.mActivity = activity;
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so it must be non-null.
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only rebound; for example, code 86 becomes the text +86.
        if (convertView == null) {
            convertView = View.inflate(mActivity, ResourceUtils.getIdByLayout(mActivity, "xxyh_sdk_item_area"), null);
        }
        MobileArea area = areaList.get(position);
        ((TextView) convertView.findViewById(ResourceUtils.getIdById(mActivity, "tv_area_code"))).setText("+" + area.getCode());
        return convertView;
    }
}

/*
 * Feeds a list of XXYFloatBean items to a grid or list view. Each cell shows an icon and a name,
 * and the icon comes either from a bundled drawable or from an image address loaded in the
 * background.
 */
package com.talvedor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.bean.XXYFloatBean;
import com.talvedor.sdk.imageloader.ImageLoaderUtil;
import com.talvedor.sdk.utils.MResource;

import java.util.List;

/**
 * 浮窗功能宫格
 */
public class XXYFloatAdapter extends BaseAdapter {
    private Context context;
    private List<XXYFloatBean> data;

    public XXYFloatAdapter(Context context, List<XXYFloatBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is used as is, not copied.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is offered; layout and view ids are looked up by
            // name through MResource.
            convertView = LayoutInflater.from(context).inflate(MResource.getLayoutId("xxy_item_float"), parent, false);
        }
        ImageView icon = convertView.findViewById(MResource.getViewId("xxy_item_float_icon"));
        TextView name = convertView.findViewById(MResource.getViewId("xxy_item_float_name"));
        XXYFloatBean bean = data.get(position);
        // A drawableId of 0 means there is no bundled icon, so the image address is used instead.
        if (bean.getDrawableId() != 0) {
            icon.setImageResource(bean.getDrawableId());
        } else {
            // Clears the recycled cell's old picture first, because the remote image arrives later
            // and may not arrive at all.
            icon.setImageDrawable(null);
            ImageLoaderUtil.getInstance(context).loadImage(bean.getImg(), icon);
        }
        name.setText(bean.getName());
        return convertView;
    }
}

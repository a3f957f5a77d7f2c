/*
 * Binds a list of AppEntry objects to grid cells for UserFragment. Each cell shows a title plus
 * either an image or a text glyph. getView inflates appicon_layout only when there is no cell to
 * reuse, keeps the child views in an AppViewHolder stored as the view tag, and picks the icon
 * style from the entry's link key and icon resource. The list is held by reference, so callers
 * call notifyDataSetChanged after changing it.
 */
package com.drabetro.view.drag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.drabetro.android.R;
import com.drabetro.model.AppEntry;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;

class AppGridAdapter extends BaseAdapter {
    Activity activity;
    private ArrayList apps;
    final UserFragment fragment;

    public AppGridAdapter(UserFragment fragment, ArrayList appEntrys, Activity act) {
        this.fragment = fragment;
        apps = appEntrys;
        activity = act;
    }

    /**
     * Switches a cell to glyph mode: the image is hidden and the label draws the text of the given
     * string resource through ThemeHelper.
     */
    private void showLabel(AppViewHolder vh, int iconRes) {
        vh.icon.setVisibility(View.GONE);
        vh.label.setVisibility(View.VISIBLE);
        ThemeHelper.setIconText(activity, vh.label, iconRes);
    }

    public AppEntry getApp(int index) {
        return (AppEntry) apps.get(index);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppEntry app = (AppEntry) apps.get(position);
        View v = convertView;
        AppViewHolder vh = null;
        // A null convertView means there is no cell to reuse. Otherwise the holder saved with
        // setTag is read back instead of calling findViewById again.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(activity);
            v = vi.inflate(R.layout.appicon_layout, null);
            vh = new AppViewHolder(this);
            vh.layout = (RelativeLayout) v.findViewById(R.id.appicon_layout);
            vh.icon = (ImageView) v.findViewById(R.id.appicon_img);
            vh.title = (TextView) v.findViewById(R.id.appicon_title);
            vh.label = (TextView) v.findViewById(R.id.appicon_lable);
            v.setTag(vh);
        } else {
            vh = (AppViewHolder) v.getTag();
        }

        vh.title.setText(app.getTitle());
        vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        String key = app.getLink();

        // Branch order matters. The weather key is checked before iconRes == 0, so an entry with
        // iconRes 0 and a favorite, search or message key is drawn from its URL. Every branch sets
        // both the icon and label visibility, so a recycled cell never keeps the mode of its
        // previous entry.
        if ("app:weather".equals(key)) {
            // For weather, the entry's icon resource is first mapped to a color resource, and the
            // glyph is drawn in that color.
            int color = ThemeHelper.getColorResource(app.getIconRes());
            vh.icon.setVisibility(View.GONE);
            vh.label.setVisibility(View.VISIBLE);
            ThemeHelper.setIconTextWithColor(activity, vh.label, color, R.color.color_primary);
        } else if (app.getIconRes() == 0) {
            vh.icon.setVisibility(View.VISIBLE);
            vh.label.setVisibility(View.GONE);
            AppUtils.displayImageAlways(AppUtils.getImageLoader(), app.getIconUrl(), vh.icon, AppUtils.buildImageOptions(R.drawable.default_big), false);
        } else if ("app:favorite".equals(key)) {
            showLabel(vh, R.string.icon_star);
        } else if ("app:search".equals(key)) {
            showLabel(vh, R.string.icon_search);
        } else if ("app:message".equals(key)) {
            showLabel(vh, R.string.icon_inbox);
        } else {
            vh.icon.setVisibility(View.VISIBLE);
            vh.label.setVisibility(View.GONE);
            vh.icon.setBackgroundResource(app.getIconRes());
        }
        //图标点击事件
        vh.layout.setOnClickListener(new AppEntryClickListener(this, app));
        return v;
    }
}

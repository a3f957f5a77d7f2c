/*
 * Side menu that lists the sections from DrabeTro.getMenuList() as plain text rows. A tap first
 * looks for a bottom tab whose TabInfo code matches the row's code; if it finds one, it checks
 * that tab and slides the menu back to the content. Otherwise the code picks an activity to start
 * with isTab set to false and applies a transition. Codes with no matching branch do nothing.
 */
package com.drabetro.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActions;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroBaoLiao;
import com.drabetro.android.DrabeTroLives;
import com.drabetro.android.DrabeTroSetting;
import com.drabetro.android.DrabeTroSpTopic;
import com.drabetro.android.DrabeTroVideos;
import com.drabetro.android.DrabeTroVoteAndSurveys;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.model.TabInfo;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import java.util.List;

/**
 * 左侧菜单：列出 DrabeTro.getMenuList() 的栏目，点击切换到对应的底部 Tab，
 * 不在底部 Tab 里的栏目和“设置”打开新页面
 */
public class ContentFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Read in onCreateView and shared by the adapter and the click handler, so positions in both
     * refer to the same list; each element is cast to TabInfo.
     */
    private List menuList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before the adapter is attached, so getCount has a list to read.
        menuList = DrabeTro.getMenuList();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView, because getView only returns the list after
        // onCreateView has returned.
        AppUtils.loadMenuBackground(getActivity(), getView());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's code is matched against both the tabs and the page codes below.
        String code = ((TabInfo) menuList.get(position)).getCode();
        // 底部已有这个 Tab 时直接切换过去
        RadioGroup tabGroup = DrabeTroActivity.tabGroup;
        // When the static tabGroup is null, the tab search is skipped and the code goes straight
        // to opening a page.
        if (tabGroup != null) {
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                // Each child is cast to RadioButton and its tag to TabInfo, so every button in the
                // group must carry a TabInfo tag.
                RadioButton button = (RadioButton) tabGroup.getChildAt(i);
                if (code.equals(((TabInfo) button.getTag()).getCode())) {
                    // Selects the matching tab in the group, then closes the sliding menu to show
                    // it.
                    button.setChecked(true);
                    DrabeTro.getSlidingMenu().showContent();
                    return;
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("isTab", false);
        if ("app:setting".equals(code)) {
            intent.setClass(getActivity(), DrabeTroSetting.class);
        } else if ("app:news".equals(code)) {
            intent.setClass(getActivity(), DrabeTroHome.class);
        } else if ("app:picture".equals(code)) {
            intent.setClass(getActivity(), PullToRefreshSampleActivity.class);
        } else if ("app:video".equals(code)) {
            intent.setClass(getActivity(), DrabeTroVideos.class);
        } else if ("app:special".equals(code)) {
            intent.setClass(getActivity(), DrabeTroSpTopic.class);
        } else if ("app:live".equals(code)) {
            intent.setClass(getActivity(), DrabeTroLives.class);
        } else if ("app:activity".equals(code)) {
            intent.setClass(getActivity(), DrabeTroActions.class);
        } else if ("app:vote".equals(code)) {
            // Votes and surveys share one activity; isVote is 1 for votes and 0 for surveys.
            intent.putExtra("isVote", 1);
            intent.setClass(getActivity(), DrabeTroVoteAndSurveys.class);
        } else if ("app:survey".equals(code)) {
            intent.putExtra("isVote", 0);
            intent.setClass(getActivity(), DrabeTroVoteAndSurveys.class);
        } else if ("app:baoliao".equals(code)) {
            intent.setClass(getActivity(), DrabeTroBaoLiao.class);
        } else {
            // An unknown code neither starts an activity nor applies a transition.
            return;
        }
        getActivity().startActivity(intent);
        // Applied after startActivity with argument 0; MyRelativeLayout passes 1 after finish.
        ActivityTransition.applyTransition(getActivity(), 0);
    }

    /**
     * 菜单项：栏目名
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused by the list, so styling is applied only to newly created TextViews.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getActivity());
                // 16 dp of padding on every side, which is 48 px at density 3. The 18 sp text size
                // follows the user's font scale.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(Color.WHITE);
            }
            textView.setText(((TabInfo) menuList.get(position)).getName());
            return textView;
        }
    }
}

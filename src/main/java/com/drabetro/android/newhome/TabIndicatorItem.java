/*
 * Builds one tab for TabPageIndicator: a vertical layout holding the inflated item_tab view with a
 * title and an icon. The icon's background is a state drawable tinted with the indicator config's
 * theme colour. setTitle sizes the icon to the title's measured text width, and onMeasure caps the
 * tab at the indicator's maxTabWidth.
 */
package com.drabetro.android.newhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.util.ThemeHelper;

class TabIndicatorItem extends LinearLayout {
	int index;
	TextView titleView;
	ImageView iconView;
	final TabPageIndicator indicator;

	public TabIndicatorItem(TabPageIndicator indicator, Context context) {
		super(context);
		this.indicator = indicator;
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null, true);
		titleView = (TextView) view.findViewById(R.id.tab_title);
		iconView = (ImageView) view.findViewById(R.id.tab_icon);
		iconView.setBackgroundDrawable(ThemeHelper.createStateDrawable(
									context,
									ThemeHelper.parseColor(indicator.config.getThemeColor()),
									R.drawable.theme_icon_bg, false));
		addView(view);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Only the first argument is used, as the title's left drawable; the other three are ignored.
	 */
	public void setIcon(int i, int j, int k, int l) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// The icon is made as wide as the drawn title. For example, a title measuring 48.7 px
		// gives an icon 48 px wide after truncation.
		float width = titleView.getPaint().measureText(title.toString());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
		params.width = (int) width;
		iconView.setLayoutParams(params);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A tab wider than a positive maxTabWidth is measured again at exactly that width. A cap
		// of 0 or less means no cap.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth,
					MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}

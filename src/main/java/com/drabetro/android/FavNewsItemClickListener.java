/*
 * Opens the favourite the user taps. It puts the item's content id into an intent and recolours
 * the row's text with a color state list. When the network is available it starts the detail
 * screen chosen by the item's model id; otherwise it shows a toast.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.drabetro.model.CollectEntity;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class FavNewsItemClickListener implements OnItemClickListener
{
	final DrabeTroFavNews news;
	FavNewsItemClickListener(DrabeTroFavNews news)
	{
		this.news = news;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		
		// The activity's own launching intent is reused, so any extras it already carries travel
		// along with contentid.
		Intent intent = this.news.activity
				.getIntent();
		
		CollectEntity content = (CollectEntity) this.news.favoriteItems
				.get(position);
		intent.putExtra("contentid",
				content.getContentId());
		
		final ColorStateList colorStateList = this.news.activity
				.getBaseContext()
				.getResources()
				.getColorStateList(
						2131296342);
		final TextView text2 = (TextView) view
				.findViewById(2131165544);
		text2.setTextColor(colorStateList);
		
		if (AppUtils.isNetworkAvailable(this.news.activity))
		{
			// ActivityTransition picks the target screen from the item's model id, and transition 0
			// plays right after the start.
			ActivityTransition.startContentActivity(this.news.activity
					, intent, content.getModelId());
			ActivityTransition.applyTransition(this.news.activity, 0);
		}
		else
		{
			AppUtils.showToastText(
					this.news.activity
					, this.news.activity
							.getString(
									2131099802));
		}
	}
	
}

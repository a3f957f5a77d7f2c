/*
 * Opens DrabeTroLivesDetail for the tapped live item when a network is available, and otherwise
 * sends message 0 to lives.handler. The tapped row's text_period_number text is recolored before
 * the new activity starts, and ActivityTransition.apply runs after startActivity.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.LiveInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class LivesItemClickListener implements AdapterView.OnItemClickListener
{
    final DrabeTroLives lives;

    LivesItemClickListener(DrabeTroLives lives)
    {
        this.lives = lives;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (AppUtils.isNetworkAvailable(lives.activity))
        {
            // The activity's own intent is reused, so the contentid extra and target class are
            // written into it and remain there for later getIntent calls.
            Intent intent = lives.activity.getIntent();
            // position indexes lives.lives directly, so row positions must match the list order.
            intent.putExtra("contentid", ((LiveInfo) lives.lives.get(position)).getContentId()); 
            intent.setClass(lives.activity, DrabeTroLivesDetail.class);

            Resources r = lives.activity.getBaseContext().getResources();
            ColorStateList selectedColor = r.getColorStateList(2131296342);
            TextView titleTxt = (TextView) (view.findViewById(R.id.text_period_number));
            titleTxt.setTextColor(selectedColor);

            lives.activity.startActivity(intent);
            ActivityTransition.applyTransition(lives.activity, 0);
        }
        else
        {
            AppUtils.sendHandlerMessage(lives.handler, 0);
        }
    }
}

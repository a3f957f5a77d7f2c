/*
 * Embeds ContentActivity inside this activity group as its only visible content. onCreate drops
 * the title, inflates the layout and calls initViews, which finds the container and calls
 * reloadContent; the single refresh menu entry calls reloadContent again to rebuild the embedded
 * view.
 */
package com.drabetro.picture;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.android.R;

public class DrabeTroPics extends ActivityGroup {
	
	public LinearLayout contentLayout;
	
	private void initViews() {
		this.contentLayout = (LinearLayout)findViewById(R.id.ll_containers);
		this.reloadContent();
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	}
	
	public void reloadContent() {
		// Clearing first stops each refresh from stacking another copy of the child view.
		this.contentLayout.removeAllViews();

		Intent intent = new Intent();
		intent.setClass(DrabeTroPics.this, ContentActivity.class);

		View duitang_content = this.getLocalActivityManager().startActivity("duitang", intent).getDecorView();
		this.contentLayout.addView(duitang_content);
		
		this.contentLayout.setMinimumWidth(this.getWindowManager().getDefaultDisplay().getWidth());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android rejects them
		// once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.tab_content_main);

		this.initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.menu_refresh);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item reloads the content; onCreateOptionsMenu adds only the refresh item
		// with id 1.
		this.reloadContent();
	    return true;
	}
	
}

/*
 * One cell of the picture waterfall. It inflates a layout holding a title text and a container for
 * the image view, keeps the FlowTag describing the item, and on a tap opens the detail screen for
 * that item's content id. setFlowTag must be called before any tap, and setLogo before getLogo.
 */
package com.drabetro.group;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.R;
import com.drabetro.util.AppUtils;

public class GroupPicItemView extends LinearLayout implements View.OnClickListener{
	private TextView companyText;
	private FlowTag flowTag;
	private LinearLayout logoContainer;
	
	public GroupPicItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_group_pic_item_view, this, true);
		companyText =  (TextView) findViewById(R.id.text_flow_company);
		logoContainer = (LinearLayout) findViewById(R.id.logo_contariner);
		setOnClickListener(this);
	}
	
	public FlowTag getFlowTag() {
		return flowTag;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("FlowView", "Click");
		// Without a network only a toast is shown; otherwise the tag's info supplies the id passed
		// as "contentid".
		if (AppUtils.isNetworkAvailable(getContext())){
			Intent intent = new Intent();
			intent.putExtra("contentid", this.flowTag.getInfo().getContentId());
			intent.setClass(getContext(), DrabeTroGroupPicsDetail.class);
			getContext().startActivity(intent);
		}else{
			Toast.makeText(getContext(), getContext().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}
	
	public FlowView getLogo() {
		// Returns the container's first child, which is the view added by the first setLogo call,
		// or null before any.
		return (FlowView) logoContainer.getChildAt(0);
	}
	
	public void setLogo(FlowView logo) {
		logoContainer.addView(logo);
	}
	
	public void setText_company(String text) {
		this.companyText.setText(text);
		// After the text changes, runs a measure pass with the current width and height as the
		// measure arguments.
		onMeasure(getWidth(), getHeight());
	}
}

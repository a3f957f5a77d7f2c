/*
 * Handles taps on the comment list by putting the tapped comment into CommentTop's shared popup
 * menu and showing that menu anchored to the tapped row.
 */
package com.drabetro.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.drabetro.model.CommentContext;

/**
 * 评论弹出框
 * 
 */
class CommentListItemClickListener implements OnItemClickListener
{
	final DrabeTroComment comment;
	CommentListItemClickListener(DrabeTroComment comment)
	{
		this.comment = comment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		CommentContext content = (CommentContext) comment.comments.get(
				position);
		comment.popupMenu.setComment(content);
		
		// The popup gets 0 when the tapped row is the first visible one, and the row's list
		// position otherwise.
		if (comment.listView.getFirstVisiblePosition() == position)
		{
			comment.popupMenu.show(view , 0);
		}
		else
		{
			comment.popupMenu.show(view , position);
		}
	}
}

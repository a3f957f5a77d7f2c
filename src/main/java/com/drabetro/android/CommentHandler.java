/*
 * Main-thread dispatcher for the comment screen: background tasks and listeners post numbered
 * messages here, and each case updates the list, footer, empty view, pull-refresh state or toast.
 * Cases 17 and 18 hide the keyboard and start PostCommentTask or ReplyCommentTask on a new thread
 * with the popup's selected comment and the stored user. Those tasks answer with 7, 8 or 11, or
 * with 9, 10 or 12. Case 7 in turn starts LoadCommentsTask, which answers with 0, 2 or 3, so a
 * successful support request reloads the first page.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.model.CommentContext;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

class CommentHandler extends Handler {

	final DrabeTroComment owner;

	CommentHandler(DrabeTroComment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		// Both values are read for every message but used only by cases 17 and 18, which hand them
		// to the worker tasks.
		CommentContext selected = this.owner.popupMenu.getSelected();
		UserInfo user = AppUtils.getUserInfo(this.owner.activity);
		switch (msg.what) {
		default:
			return;

		case 0:
			// 刷新评论列表
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateFooter();
			return;

		// Posted by CommentRefreshListener when no network is available; it still shows the
		// refresh-success toast and ends both pull states.
		case 22:
			AppUtils.showToastText(this.owner.activity,
					this.owner.activity.getString(R.string.success_to_refresh));
			this.owner.refreshList.onPullDownRefreshComplete();
			this.owner.refreshList.onPullUpRefreshComplete();
			this.owner.updateRefreshTime();
			this.owner.updateEmptyView();
			return;

		// Posted by LoadCommentsTask when no network is available; it ends both pull animations
		// and shows the refresh toast.
		case 2:
			this.owner.refreshList.onPullDownRefreshComplete();
			this.owner.refreshList.onPullUpRefreshComplete();
			this.owner.updateRefreshTime();
			this.owner.toast.setText(R.string.success_to_refresh);
			this.owner.toast.show();
			return;

		// LoadCommentsTask posts this after an ApiException.
		case 3:
			this.owner.toast.setText(R.string.network_error);
			this.owner.toast.show();
			return;

		case 1:
			this.owner.emptyImage.setVisibility(View.GONE);
			this.owner.updateFooter();
			return;

		case 4:
			this.owner.toast.setText(R.string.network_error);
			this.owner.toast.show();
			return;

		case 5:
			InputMethodManager localInputMethodManager2 = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			localInputMethodManager2.hideSoftInputFromWindow(
					this.owner.commentInput.getWindowToken(), 0);
			this.owner.commentInput.setText("");
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateFooter();
			this.owner.toast.setText(R.string.success_to_submit);
			this.owner.toast.show();
			this.owner.progressBar.setVisibility(View.GONE);
			return;

		case 6:
			// A message left in DrabeTro's shared error slot is shown in preference to the
			// fallback, then cleared so a later failure does not show it again.
			String str5 = DrabeTro.getErrorMessage();
			if (AppUtils.isBlank(str5))
				this.owner.toast.setText(R.string.failed_to_submit);
			else {
				this.owner.toast.setText(str5);
				DrabeTro.setErrorMessage("");
			}
			this.owner.toast.show();
			this.owner.progressBar.setVisibility(View.GONE);
			// Submit is made clickable again after the failure.
			this.owner.submitButton.setClickable(true);
			return;

		case 7:
			// 评论成功
			this.owner.toast.setText(R.string.success_for_prompt);
			this.owner.toast.show();
			// The first page reloads on a worker thread, and the result arrives here as message 0,
			// 2 or 3.
			new Thread(new LoadCommentsTask(this)).start();
			return;

		// PostCommentTask posts this for an empty result or an ApiException; it uses the same
		// shared error slot as case 6, with a fixed fallback string resource.
		case 8:
			String str3 = DrabeTro.getErrorMessage();
			if (AppUtils.isBlank(str3))
				this.owner.toast.setText(2131099893);
			else {
				this.owner.toast.setText(str3);
				DrabeTro.setErrorMessage("");
			}
			this.owner.toast.show();
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateFooter();
			return;

		// ReplyCommentTask posts this for an empty result or an ApiException, with the same shared
		// error handling.
		case 9:
			String str4 = DrabeTro.getErrorMessage();
			if (AppUtils.isBlank(str4))
				this.owner.toast.setText(2131099897);
			else {
				this.owner.toast.setText(str4);
				DrabeTro.setErrorMessage("");
			}
			this.owner.toast.show();
			return;

		// Posted by ReplyCommentTask on success.
		case 10:
			this.owner.toast.setText(2131099896);
			this.owner.toast.show();
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateFooter();
			return;

		// Posted by PostCommentTask when the result is present but not successful.
		case 11:
			this.owner.toast.setText(R.string.need_to_publish);
			this.owner.toast.show();
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateFooter();
			return;

		// Posted by ReplyCommentTask when the result is present but not successful.
		case 12:
			this.owner.toast.setText(R.string.refuse_reply_message);
			this.owner.toast.show();
			return;

		case 13:
			// 显示空数据提示
			this.owner.emptyImage.setVisibility(View.VISIBLE);
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.clearButton.setVisibility(View.GONE);
			AppUtils.showAlertDialog(this.owner.activity,
					this.owner.getString(R.string.desc_general_notice),
					this.owner.activity.getString(R.string.content_error));
			return;

		case 14:
			this.owner.toast.setText(R.string.success_to_refresh);
			this.owner.toast.show();
			return;

		case 15:
			this.owner.toast.setText("请填写内容之后发表");
			this.owner.toast.show();
			return;

		// Only hides the soft keyboard.
		case 16:
			InputMethodManager localInputMethodManager1 = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			localInputMethodManager1.hideSoftInputFromWindow(
					this.owner.commentInput.getWindowToken(), 0);
			return;

		case 17:
			// 发表评论
			InputMethodManager localInputMethodManager5 = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			localInputMethodManager5.hideSoftInputFromWindow(
					this.owner.commentInput.getWindowToken(), 0);
			// The selected comment and the user are captured here, on the main thread, before the
			// worker starts.
			new Thread(new PostCommentTask(this, selected,
					user)).start();
			return;

		case 18:
			// 回复评论
			InputMethodManager localInputMethodManager4 = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			localInputMethodManager4.hideSoftInputFromWindow(
					this.owner.commentInput.getWindowToken(), 0);
			// Gets the same values, captured on the main thread.
			new Thread(new ReplyCommentTask(this, selected,
					user)).start();
			return;

		case 19:
			// 获取没有更多评论数据
			this.owner.toast.setText("没有更多数据");
			this.owner.toast.show();
			return;

		case 23:
			this.owner.commentAdapter.notifyDataSetChanged();
			this.owner.updateEmptyView();
			return;
		}
	}
}

/*
 * Handles share results on the handler's thread: code 0 comes from ShareThread and code 1 from
 * QqShareRunnable, and codes 4 and 20 are also handled. After a successful send it closes the
 * share activity with transition 1.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

import com.drabetro.share.ShareHelper;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareHandler extends Handler {

	final DrabeTroShare share;

	ShareHandler(DrabeTroShare share) {
		this.share = share;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			AppUtils.showToastText(share.activity,
					share.activity.getString(R.string.network_error_message));
			break;
		case 0:

			// sending holds ShareHelper's result, set by ShareThread. When it is false the
			// activity stays open and no message is shown.
			if (share.sending) {
				share.activity.finish();
				ActivityTransition.applyTransition(share.activity, 1);
			}

			break;
		case 1:

			// lastText is a JSON reply that counts as success only when its "msg" value equals
			// "ok". Blank text, any other value, or text that does not parse all show
			// share_failed; a missing "msg" key also throws JSONException and ends in the failure
			// toast.
			if (AppUtils.isBlank(share.lastText)) {
				AppUtils.showToastText(share.activity,
						share.activity.getString(R.string.share_failed));
			} else {
				try {
					JSONObject json = new JSONObject(share.lastText);
					Object ret = json.get("msg");
					if ("ok".equals(ret)) {
						AppUtils.showToastText(share.activity,
								share.activity.getString(R.string.share_succeed));
						share.activity.finish();
						ActivityTransition.applyTransition(share.activity, 1);
					} else
						AppUtils.showToastText(share.activity,
								share.activity.getString(R.string.share_failed));
				} catch (JSONException e) {
					AppUtils.showToastText(share.activity,
							share.activity.getString(R.string.share_failed));
				}
			}

			break;
		case 20:
			// Code 20 re-checks authorization and records the result in sending. The activity
			// closes only if ShareHelper now reports it is authorized.
			share.sending = ShareHelper.isAuthorized();
			if (share.sending) {
				share.activity.finish();
				ActivityTransition.applyTransition(share.activity, 1);
			}
			break;
		}
	}

}

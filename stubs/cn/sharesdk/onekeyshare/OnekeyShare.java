/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share, no served artifact).
 * show() lets the user pick a platform (or uses the one set, when silent), lets the customise callback
 * change the content, and records what was shared in OnekeyShare.shared instead of sending it.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {

	/** the platforms offered when none is set */
	public static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "QZone", "Wechat", "WechatMoments", "ShortMessage", "Email" };

	/** everything shared so far: the content with its "platform" */
	public static final List<Map<String, Object>> shared = new ArrayList<Map<String, Object>>();

	private final Context context;
	private final Map<String, Object> params = new HashMap<String, Object>();
	private int notificationIcon;
	private String notificationTitle;
	private boolean silent;
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;

	public OnekeyShare(Context context) {
		this.context = context;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		if (silent && platform != null) {
			share(context, platform);
			return;
		}
		new AlertDialog.Builder(context).setTitle(notificationTitle)
				.setItems(platform != null ? new String[] { platform } : PLATFORMS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						share(context, platform != null ? platform : PLATFORMS[which]);
					}
				}).show();
	}

	/**
	 * The content is recorded in the static shared list rather than posted to the chosen platform,
	 * which the real OnekeyShare does. Here the callback edits the copy, and "platform" is then
	 * added to it.
	 */
	private void share(Context context, String platform) {
		Map<String, Object> content = new HashMap<String, Object>(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, content);
		}
		content.put("platform", platform);
		shared.add(content);
	}
}

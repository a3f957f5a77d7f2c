/*
 * Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK's OnekeyShare, no served
 * artifact): called with the chosen platform and the content about to be shared, which it may change.
 */
package cn.sharesdk.onekeyshare;

import java.util.Map;

public interface ShareContentCustomizeCallback {

	void onShare(String platform, Map<String, Object> paramsToShare);
}

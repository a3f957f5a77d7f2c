/*
 * Stand-in for com.zbar.lib.CaptureActivity (the ZBar QR scanner screen bundled with the app).
 * It does not use the camera: the text it "scans" is the Intent extra "result", which it hands back
 * as its scan result (setResult with the extra "result"); a scanned web link is opened in the app's
 * link screen (DrabeTroLinkErWeiMa, extra "content"), as the app does with links.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.android.DrabeTroLinkErWeiMa;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("result");
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			if (text.startsWith("http://") || text.startsWith("https://")) {
				Intent intent = new Intent(this, DrabeTroLinkErWeiMa.class);
				intent.putExtra("isTab", false);
				intent.putExtra("content", text);
				startActivity(intent);
			}
		}
		finish();
	}
}

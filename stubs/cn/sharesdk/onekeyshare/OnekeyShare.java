// Stand-in for ShareSDK's one-key share dialog: show() records what it was asked to share in
// OnekeyShare.last (fields readable by tests) and logs it under the tag "OnekeyShare"; share(platform)
// is a person picking a platform in the dialog: the share completes and the callback hears of it.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
	public static OnekeyShare last;

	public String title, titleUrl, text, imageUrl, thumbPath, url, comment, site, siteUrl;
	public final List<String> hiddenPlatforms = new ArrayList<String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {}
	public void setDialogMode() {}
	public void setTitle(String title) { this.title = title; }
	public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
	public void setText(String text) { this.text = text; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setthumbPath(String thumbPath) { this.thumbPath = thumbPath; }
	public void setUrl(String url) { this.url = url; }
	public void setComment(String comment) { this.comment = comment; }
	public void setSite(String site) { this.site = site; }
	public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
	public void addHiddenPlatform(String platform) { hiddenPlatforms.add(platform); }
	public void setCallback(PlatformActionListener callback) { this.callback = callback; }

	/** Shares to the platform a person picked; a hidden one is not offered. */
	public boolean share(String platform) {
		if (hiddenPlatforms.contains(platform)) return false;
		if (callback != null) callback.onComplete(ShareSDK.getPlatform(null, platform), Platform.ACTION_SHARE, new HashMap<String, Object>());
		return true;
	}

	public void show(Context context) {
		last = this;
		Log.i("OnekeyShare", "share title=" + title + " text=" + text + " url=" + url + " titleUrl=" + titleUrl
				+ " image=" + imageUrl + " hidden=" + hiddenPlatforms);
	}
}

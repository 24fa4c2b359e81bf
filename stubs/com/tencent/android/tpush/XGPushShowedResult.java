// Stand-in for the Tencent XG push SDK's shown-notification result.
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private final String content, customContent;

	public XGPushShowedResult(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}
	public String getContent() { return content; }
	public String getCustomContent() { return customContent; }
}

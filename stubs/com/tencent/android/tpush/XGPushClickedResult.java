// Stand-in for the Tencent XG push SDK's notification-click result (action type 0 opened, 2 cleared).
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final long actionType;
	private final String customContent;

	public XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}
	public long getActionType() { return actionType; }
	public String getCustomContent() { return customContent; }
}

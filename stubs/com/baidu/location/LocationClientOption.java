// Stand-in for the Baidu location SDK's options: accepted, not acted on (a fix always comes with its address).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	public void setLocationMode(LocationMode mode) {}
	public void setCoorType(String coorType) {}
	public void setIsNeedAddress(boolean needAddress) {}
}

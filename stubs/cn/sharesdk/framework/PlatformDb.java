// Stand-in for ShareSDK's signed-in user data: the account a run or test gave through ShareSDK.setAccount.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platformName, userId, userName, userGender, userIcon;

	PlatformDb(String platformName, String userId, String userName, String userGender, String userIcon) {
		this.platformName = platformName;
		this.userId = userId;
		this.userName = userName;
		this.userGender = userGender;
		this.userIcon = userIcon;
	}
	public String getPlatformNname() { return platformName; }
	public String getUserId() { return userId; }
	public String getUserName() { return userName; }
	public String getUserGender() { return userGender; }
	public String getUserIcon() { return userIcon; }
}

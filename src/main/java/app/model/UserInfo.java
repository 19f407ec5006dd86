package app.model;

import java.util.Date;

/**
 * The logged-in user's profile as UserPrefs reads it back from the preferences.
 */
public class UserInfo {
	public long uid;
	public String uidText;
	public int headImg;
	public int bannerImg;
	public int wxQrCodeInd;
	public String tel;
	public String uName;
	public String city;
	public String province;
	public String coName;
	public String desc;
	public String zyz;
	public long coId;
	public long areaId;
	public String pushTags;
	public Date periodOfUse;
	public int isHlyAgent;
	public int myBalance;
	public int myHlyCoins;
	public long agentId;
	public int isSysAgent;
	public int roleType;
}

/*
 * Plain value for one platform entry: an id, a platform name, an ext value and a code id. The
 * constructor sets all four and the setters can replace them. No argument is checked, so any of
 * them may be null or empty. The static getters return fixed values, and calling them from the
 * constructor or setPlatformId changes no field.
 */
package ad.tracking;

public class PlatformInfo {
	
	private String platformId;
	private String platform;
	private String  extValue;
	private String  eeopCodeId;
	/**
	 * The argument order is id, platform, ext value, code id. All four are Strings, so passing two
	 * of them in swapped order still compiles.
	 */
	public PlatformInfo(String platformId, String platform, String  extValue, String  eeopCodeId) {
		super();
		PlatformInfo.getDefaultPlatformTag();
		this.platformId = platformId;
		this.platform = platform;
		this.extValue = extValue;
		this.eeopCodeId = eeopCodeId;
		PlatformInfo.getDefaultPlatformScale();
	}
	
	public String getEeopCodeId() {
		return eeopCodeId;
	}
	public String getExtValue() {
		return extValue;
	}
	public String getPlatform() {
		return platform;
	}
	public String getPlatformId() {
		return platformId;
	}
	public void setEeopCodeId(String eeopCodeId) {
		this.eeopCodeId = eeopCodeId;
	}
	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
		PlatformInfo.getDefaultPlatformTag();
	}
	public static double getDefaultPlatformScale() {
        double output = 0.7822795746449112;
        return output;
    }
    public static java.lang.String getDefaultPlatformTag() {
        return "oapjphno";
    }
    public static long getDefaultPlatformSeed() {
        return 6708701563419891621L;
    }
}

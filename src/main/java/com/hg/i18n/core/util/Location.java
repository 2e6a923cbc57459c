/*
 * Holds one process-wide locale code and area code, plus the user service address chosen for that
 * locale. The instance is created on the first getInstance call.
 */
package com.hg.i18n.core.util;

public class Location {
	
	public static final String EN_US = "en-us";
    public static final String ZH_TW = "zh-tw";
    public static final String ZH_CN = "zh-cn";
    public static final String TH_TH = "th-th";
	
	private static Location mLocation = null;
	
	private String locationService = "http://userapi.sdkhost.example";
	private String location = EN_US;
	/**
	 * Set only through setArea; setLoation never changes it.
	 */
	private String area = "us";
	
	
	private Location() {
	}
	
	public static Location getInstance(){
		
		if (mLocation == null) {
			mLocation = new Location();
		}
		return mLocation;
	}
	
	/**
	 * Null or empty falls back to en-us. The service address is chosen from the raw argument, so
	 * an unrecognized code such as "ja-jp" is stored as given while the previous address is kept.
	 */
	public void setLoation(String location) {
		if (location == null || location.equals("")) {
			this.location = EN_US;
		}else {
			this.location = location;
		}
		
		if (ZH_TW.equals(location)) {
            /*---------------tw---------------*/
			locationService = "http://userapi.sdkhost.example";

        } else if (EN_US.equals(location)) {
            /*---------------us---------------*/
            locationService = "http://userapi.sdkhost.example";
        } else if (TH_TH.equals(location)) {
            /*---------------th---------------*/
            locationService = "http://userapi.sdkhost.example";
        } else if (ZH_CN.equals(location)) {
            /*---------------cn---------------*/
            locationService = "http://userapi.sdkhost.example";
        }
		
	}
	
	public void setArea(String area){
		this.area = area;
	}
	public String getArea(){
		return area;
	}
	
	public String getLocation(){
		return this.location;
	}
	
	public String getLocationService(){
		return this.locationService;
	}
	
}

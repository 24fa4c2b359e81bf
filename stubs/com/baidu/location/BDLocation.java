// Stand-in for the Baidu location SDK's fix: a place from Android's LocationManager, city and district from its Geocoder.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String city, district;

	public BDLocation(double latitude, double longitude, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
	}
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
}

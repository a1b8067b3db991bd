/*
 * Keeps the app's session and navigation state as string key/value pairs in one private
 * SharedPreferences file. Every getter and setter works through the single static handle that the
 * constructor opens. A setter's value can therefore be read back by any later instance, in any
 * screen. Each setter commits synchronously. Each getter falls back to "" when its key is absent.
 * remove_data wipes the whole file, for example on logout.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	/**
	 * Static, so every instance shares one handle and each new construction reassigns it; calling
	 * any method before the first constructor call hits a null field.
	 */
	public static SharedPreferences pref;

	/**
	 * Opening the same file name again with MODE_PRIVATE yields the same underlying preferences,
	 * so repeated construction from different screens sees the same stored values.
	 */
	public PreferenceUtils(Context ctx){
		pref = ctx.getSharedPreferences("UPSC 360", Context.MODE_PRIVATE);
	}
	

	/**
	 * commit() writes to disk before returning and its boolean result is ignored. Passing null to
	 * putString is equivalent to removing the key, so the matching getter then returns "".
	 */
	public void setDeviceId(String Deviceid) {
		pref.edit().putString("DeviceId", Deviceid).commit();
	}
	
	/**
	 * Returns "" rather than null when the key was never written or was cleared, so callers
	 * compare against an empty string, not null.
	 */
	public String getDeviceId() {
		return pref.getString("DeviceId", "");
	}
	
	public void setMobileNo(String Mobile_No) {
		pref.edit().putString("MobileNo", Mobile_No).commit();
	}
	
	public String getMobileNo() {
		return pref.getString("MobileNo", "");
	}
	
	public void setPassword(String Password) {
		pref.edit().putString("Password", Password).commit();
	}
	
	public String getPassword() {
		return pref.getString("Password", "");
	}
	public void setMainCategoryID(String MainCategoryID) {
		pref.edit().putString("MainCategoryID", MainCategoryID).commit();
	}
	
	public String getMainCategoryID() {
		return pref.getString("MainCategoryID", "");
	}
	
	public void setMainCategoryNme(String MainCategoryIDNEM) {
		pref.edit().putString("MainCategoryNME", MainCategoryIDNEM).commit();
	}
	
	public String getMainCategoryNme() {
		return pref.getString("MainCategoryNME", "");
	}
	
	public void setCategoryID(String CategoryID) {
		pref.edit().putString("CategoryID", CategoryID).commit();
	}
	
	public String getCategoryID() {
		return pref.getString("CategoryID", "");
	}
	public void setCategoryNme(String CategoryNme) {
		pref.edit().putString("CategoryNME", CategoryNme).commit();
	}
	
	public String getCategoryNme() {
		return pref.getString("CategoryNME", "");
	}
	
	public void setSubCategoryID(String SubCategoryID) {
		pref.edit().putString("SubCategoryID", SubCategoryID).commit();
	}
	
	public String getSubCategoryID() {
		return pref.getString("SubCategoryID", "");
	}
	
	public void setSubCategoryName(String SubCategoryName) {
		pref.edit().putString("SubCategoryName", SubCategoryName).commit();
	}
	
	public String getSubCategoryName() {
		return pref.getString("SubCategoryName", "");
	}
	
	public void setSubCategoryImage(String SubCategoryImage) {
		pref.edit().putString("SubCategoryImage", SubCategoryImage).commit();
	}
	
	public String getSubCategoryImage() {
		return pref.getString("SubCategoryImage", "");
	}
	
	public void setPackageID(String PackageID) {
		pref.edit().putString("PackageID", PackageID).commit();
	}
	
	public String getPackageID() {
		return pref.getString("PackageID", "");
	}
	
	public void setSubSubCategoryID(String SubSubCategoryID) {
		pref.edit().putString("SubSubCategoryID", SubSubCategoryID).commit();
	}
	
	public String getSubSubCategoryID() {
		return pref.getString("SubSubCategoryID", "");
	}
	
	/**
	 * Keys are case-sensitive, so "CategoryNaME" is a different entry from the "CategoryNME" used
	 * by setCategoryNme; the two values never overwrite each other.
	 */
	public void setSubSubCategoryName(String subSubCategoryName) {
		pref.edit().putString("CategoryNaME", subSubCategoryName).commit();
	}
	
	public String getSubSubCategoryName() {
		return pref.getString("CategoryNaME", "");
	}
	
	public void setSubSubChildID(String SubSubChildID) {
		pref.edit().putString("SubSubChildID", SubSubChildID).commit();
	}
	
	public String getSubSubChildID() {
		return pref.getString("SubSubChildID", "");
	}
	public void setSubSubChildName(String SubSubChildName) {
		pref.edit().putString("SubSubChildName", SubSubChildName).commit();
	}
	
	public String getSubSubChildName() {
		return pref.getString("SubSubChildName", "");
	}
	
	public void setTopicId(String TopicId) {
		pref.edit().putString("TopicId", TopicId).commit();
	}
	
	public String getTopicId() {
		return pref.getString("TopicId", "");
	}
	
	public void setNotifiToken(String notifiToken) {
		pref.edit().putString("NotifiToken", notifiToken).commit();
	}
	
	public String getNotifiToken() {
		return pref.getString("NotifiToken", "");
	}
	
	public void setReferralId(String RefID) {
		pref.edit().putString("ReferralId", RefID).commit();
	}
	
	public String getReferralId() {
		return pref.getString("ReferralId", "");
	}
	
	/**
	 * Stored under "FReferralId", separate from the "ReferralId" entry of setReferralId, so both
	 * referral values can coexist.
	 */
	public void setFriendReferID(String RefID) {
		pref.edit().putString("FReferralId", RefID).commit();
	}
	
	public String getFriendReferID() {
		return pref.getString("FReferralId", "");
	}
	
	public void setUserNme(String Name) {
		pref.edit().putString("UserNME", Name).commit();
	}
	
	public String getUserNme() {
		return pref.getString("UserNME", "");
	}
	
	public void setEmailID(String EmailID) {
		pref.edit().putString("EmailID", EmailID).commit();
	}
	
	public String getEmailID() {
		return pref.getString("EmailID", "");
	}
	
	public void setVideoID(String VedioID) {
		pref.edit().putString("VideoID", VedioID).commit();
	}
	
	public String getVideoID() {
		return pref.getString("VideoID", "");
	}
	public void setVideoCode(String VedioCode) {
		pref.edit().putString("VideoCode", VedioCode).commit();
	}
	
	public String getVideoCode() {
		return pref.getString("VideoCode", "");
	}
	
	public void setVideoType(String VedioType) {
		pref.edit().putString("VideoType", VedioType).commit();
	}
	
	public String getVideoType() {
		return pref.getString("VideoType", "");
	}
	
	public void setDocID(String docType) {
		pref.edit().putString("DocID", docType).commit();
	}
	
	public String getDocID() {
		return pref.getString("DocID", "");
	}
	
	public void setDocCode(String docType) {
		pref.edit().putString("DocCode", docType).commit();
	}
	
	public String getDocCode() {
		return pref.getString("DocCode", "");
	}
	/**
	 * Kept as a string, not a boolean, so on a fresh install or after remove_data the getter
	 * yields "" and callers must test for that.
	 */
	public void setFirstTimeDashboard(String check) {
		pref.edit().putString("FirstTimeDashboard", check).commit();
	}
	
	public String getFirstTimeDashboard() {
		return pref.getString("FirstTimeDashboard", "");
	}
	
	/**
	 * Called by Profile's logout handler before it starts Login, so the next screen reads only
	 * empty defaults.
	 */
	public void remove_data()
	{
			// apply() updates the in-memory map at once and writes to disk in the background, so a
			// getter called right after this method already sees the removal.
			pref.edit().remove("MobileNo").apply();
			pref.edit().remove("Password").apply();
			pref.edit().remove("CategoryID").apply();
			pref.edit().remove("CategoryNME").apply();
			pref.edit().remove("CategoryIMG").apply();
			pref.edit().remove("SubCategoryID").apply();
			pref.edit().remove("PackageID").apply();
			pref.edit().remove("SubSubCategoryID").apply();
			pref.edit().remove("CategoryNaME").apply();
			pref.edit().remove("TopicId").apply();
			pref.edit().remove("NotifiToken").apply();
			pref.edit().remove("ReferralId").apply();
			pref.edit().remove("DeviceId").apply();
			pref.edit().remove("UserNME").apply();
			pref.edit().remove("EmailID").apply();
			pref.edit().remove("VideoID").apply();
			pref.edit().remove("DocID").apply();
			// clear() empties every key in the file, including ones not removed above, such as
			// SubCategoryName, VideoCode and FirstTimeDashboard. Afterwards every getter in this
			// class returns "".
			pref.edit().clear().apply();
			pref.edit().apply();
			pref.edit().commit();
		
	
	}
}

/*
 * Wraps a private SharedPreferences file named URI with a put method and a get method for each
 * stored value, and each pair is tied to one key string constant. Every put opens its own editor,
 * writes one entry and calls commit, which writes synchronously. Each value is therefore on disk
 * when its put returns, but two puts are two separate writes rather than one atomic update. Every
 * get returns a fixed default when its key has never been written: an empty string, false or zero,
 * except the notification setting, which defaults to No. A value must be read back with the same
 * type it was written with.
 */
package com.oblafen.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("unused, WeakerAccess")
public class AppPreference {
    /**
     * Each constant is the exact key string in the file, so changing one makes the old stored
     * value unreachable because gets will look under the new key.
     */
    private static final String AUTH_TOKEN = "auth_token";
    private static final String USER_ID = "user_id";
    private static final String USER_TYPE = "user_type";
    private static final String TASK_START_ID = "task_start_id";
    private static final String TASK_ID = "task_id";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String PROFILE_PICTURE = "profile_picture";
    private static final String DEVICE_TOKEN = "DeviceToken";
    private static final String MANAGER_ID_NEW = "Manager_Id";
    private static final String EMPLOYEE_ID = "employee_id";
    private static final String EMPLOYEE_ID_NEW = "employee_id";
    private static final String PUNCH_IN_TIME = "punch_in_time";
    private static final String PUNCHING_ID = "punching_id";
    private static final String STORE_TIME = "store_time";
    private static final String PUNCH_IN = "punch_In";
    private static final String SCHEDULE_ID = "schedule_id";
    private static final String REQUEST_STATUS = "request_status";
    private static final String REQUEST_STATUS_REJECTED = "request_status_rejected";
    private static final String LEAVE_REQUEST_STATUS_REJECTED = "leave_request_status_rejected";
    private static final String LEAVE_REQUEST_STATUS = "leave_request_status";
    private static final String REQUEST_LEAVE_STATUS = "request_leave_status";
    private static final String IS_LOGIN_MANAGER = "isloginmanager";
    private static final String IS_LOGIN_EMPLOYEE = "isloginemployee";
    private static final String SCHEDULE_ID_LOGIN = "Schedule_Id";
    private static final String PEY_PERIOD_ID = "Pey_Period_Id";
    private static final String PEY_PERIOD = "Pey_Period";
    private static final String IS_NOTIFICATION_ON_OFF = "is_notification_on_off";
    private static final String MANAGER_PROFILE = "ManagerProfile";
    private static final String EMPLOYEE_PROFILE = "EmployeeProfile";
    private static final String PUNCHING_PARENT_ID = "PunchingParentId";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE_CURRENT = "latitude_current";
    private static final String LONGITUDE_CURRENT = "longitude_current";
    private static final String TASK_IMAGE = "task_image";
    private static final String FIRST_TIME = "first_time";
    /**
     * This key is written and read as a long, like STORE_TIME, whereas PUNCH_IN_TIME holds an int;
     * SharedPreferences throws ClassCastException when a key is read as a different type than it
     * was stored with.
     */
    private static final String SHARE_PREFERENCE_PUNCH_IN = "share_preference_punch_in";

    private final Context context;
    /**
     * This is the backing store for every accessor in the class, opened in MODE_PRIVATE so that
     * only this app can read it.
     */
    private final SharedPreferences pref;
    private final SharedPreferences settings;

    /**
     * getSharedPreferences returns the same instance for the same name within a process, so
     * several AppPreference objects share one in-memory view of the file.
     */
    public AppPreference(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("URI", Context.MODE_PRIVATE);
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * putBoolean takes a primitive, so the Boolean parameter is auto-unboxed and passing null
     * throws a NullPointerException.
     */
    public void putIsLoginManger(Boolean status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN_MANAGER, status);
        editor.commit();
    }


    /**
     * This uses the literal key IS_PUNCHIN_DHARA rather than a constant, so getIsPunchinDhara must
     * repeat the same spelling for the pair to match.
     */
    public void putIsPunchinDhara(boolean status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_PUNCHIN_DHARA", status);
        editor.commit();
    }

    /**
     * Returns false until putIsPunchinDhara has stored a value.
     */
    public Boolean getIsPunchinDhara() {
        return pref.getBoolean("IS_PUNCHIN_DHARA", false);
    }



    /**
     * The key IS_PUNCHIN_DHARA_Break is separate from IS_PUNCHIN_DHARA, so this flag and the one
     * above are set and read independently.
     */
    public void putIsPunchinDharaBreak(boolean status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_PUNCHIN_DHARA_Break", status);
        editor.commit();
    }

    public Boolean getIsPunchinDharaBreak() {
        return pref.getBoolean("IS_PUNCHIN_DHARA_Break", false);
    }

    public void putFirstTime(boolean firstTime) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIRST_TIME, firstTime);
        editor.commit();
    }

    /**
     * Reads false on a device where putFirstTime was never called.
     */
    public boolean getFirstTime() {
        return pref.getBoolean(FIRST_TIME, false);
    }

    public Boolean getIsLoginManager() {
        return pref.getBoolean(IS_LOGIN_MANAGER, false);
    }

    /**
     * This flag is kept apart from the manager flag: setting one does not clear the other, so both
     * can read true at once.
     */
    public void putIsLoginEmployee(Boolean status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN_EMPLOYEE, status);
        editor.commit();
    }

    public Boolean getIsLoginEmployee() {
        return pref.getBoolean(IS_LOGIN_EMPLOYEE, false);
    }

    public void putUserId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_ID, status);
        editor.commit();
    }

    public String getUserId() {
        // Returns an empty string, not null, when no user id was stored.
        return pref.getString(USER_ID, "");
    }

    /**
     * Stores the token under auth_token; a later put replaces it, and nothing in this class
     * removes it.
     */
    public void putAuthToken(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(AUTH_TOKEN, status);
        editor.commit();
    }

    public String getAuthToken() {
        return pref.getString(AUTH_TOKEN, "");
    }

    public void putUserType(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_TYPE, status);
        editor.commit();
    }

    public String getUserType() {
        return pref.getString(USER_TYPE, "");
    }

    public void putUsername(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USERNAME, status);
        editor.commit();
    }

    public String getUsername() {
        return pref.getString(USERNAME, "");
    }

    /**
     * task_start_id is kept as a String, which matches the String taskStartId in the taskStart
     * model.
     */
    public void putTaskStartId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TASK_START_ID, status);
        editor.commit();
    }

    public String getTaskStartId() {
        return pref.getString(TASK_START_ID, "");
    }

    public void putTaskId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TASK_ID, status);
        editor.commit();
    }

    public String getTaskId() {
        return pref.getString(TASK_ID, "");
    }

    public void putEmail(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMAIL, status);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString(EMAIL, "");
    }

    public void putProfilePicture(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PROFILE_PICTURE, status);
        editor.commit();
    }

    public String getProfilePicture() {
        return pref.getString(PROFILE_PICTURE, "");
    }

    public void putManager_Id(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MANAGER_ID_NEW, status);
        editor.commit();
    }

    public String getManager_Id() {
        return pref.getString(MANAGER_ID_NEW, "");
    }

    public void putEmployee_Id(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMPLOYEE_ID_NEW, status);
        editor.commit();
    }

    public String getEmployee_Id() {
        return pref.getString(EMPLOYEE_ID_NEW, "");
    }

    /**
     * The value is stored as an int, so it must be read through getPunchInTime or getInt, and it
     * reads 0 when never set.
     */
    public void putPunchInTime(int status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PUNCH_IN_TIME, status);
        editor.commit();
    }

    public int getPunchInTime() {
        return pref.getInt(PUNCH_IN_TIME, 0);
    }

    /**
     * Only one punching id is held, and each call replaces the previous one.
     */
    public void putPunchingId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PUNCHING_ID, status);
        editor.commit();
    }

    public String getPunchingId() {
        return pref.getString(PUNCHING_ID, "");
    }

    public void putSharePreferencePunchIn(long status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(SHARE_PREFERENCE_PUNCH_IN, status);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was stored, so a stored 0 and a missing value look the same.
     */
    public long getSharePreferencePunchIn() {
        return pref.getLong(SHARE_PREFERENCE_PUNCH_IN, 0);
    }

    /**
     * Saved with putLong, so any long round-trips unchanged; for example, 4000000000 fits here but
     * would overflow an int key like PUNCH_IN_TIME.
     */
    public void putStoreTime(long status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(STORE_TIME, status);
        editor.commit();
    }

    public long getStoreTime() {
        return pref.getLong(STORE_TIME, 0);
    }

    /**
     * The parameter is stored under the punch_In key and read back by getPunchIn.
     */
    public void putPunchIn(String punching_out_type) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PUNCH_IN, punching_out_type);
        editor.commit();
    }

    public String getPunchIn() {
        return pref.getString(PUNCH_IN, "");
    }

    /**
     * This writes schedule_id, while putSchedule_Id below uses the distinct key Schedule_Id, so
     * the two schedule values are stored separately.
     */
    public void putScheduleId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SCHEDULE_ID, status);
        editor.commit();
    }

    public String getScheduleId() {
        return pref.getString(SCHEDULE_ID, "");
    }

    public void putRequestStatus(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REQUEST_STATUS, status);
        editor.commit();
    }

    public String getRequestStatus() {
        return pref.getString(REQUEST_STATUS, "");
    }

    /**
     * LEAVE_REQUEST_STATUS and REQUEST_LEAVE_STATUS are different keys, so putLeaveRequestStatus
     * and putRequestLeaveStatus each keep their own value.
     */
    public void putLeaveRequestStatus(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LEAVE_REQUEST_STATUS, status);
        editor.commit();
    }

    public String getLeaveRequestStatus() {
        return pref.getString(LEAVE_REQUEST_STATUS, "");
    }

    public void putRequestLeaveStatus(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REQUEST_LEAVE_STATUS, status);
        editor.commit();
    }

    public String getRequestLeaveStatus() {
        return pref.getString(REQUEST_LEAVE_STATUS, "");
    }

    public void putRequestStatusRejected(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REQUEST_STATUS_REJECTED, status);
        editor.commit();
    }

    public String getRequestStatusRejected() {
        return pref.getString(REQUEST_STATUS_REJECTED, "");
    }

    public void putLeaveRequestStatusRejected(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LEAVE_REQUEST_STATUS_REJECTED, status);
        editor.commit();
    }

    public String getLeaveRequestStatusRejected() {
        return pref.getString(LEAVE_REQUEST_STATUS_REJECTED, "");
    }

    public void putSchedule_Id(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SCHEDULE_ID_LOGIN, status);
        editor.commit();
    }

    public String getSchedule_Id() {
        return pref.getString(SCHEDULE_ID_LOGIN, "");
    }

    public void putPey_Period_Id(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PEY_PERIOD_ID, status);
        editor.commit();
    }

    public String getPey_Period_Id() {
        return pref.getString(PEY_PERIOD_ID, "");
    }

    /**
     * Stored under Pey_Period, which is distinct from Pey_Period_Id, so setting one leaves the
     * other unchanged.
     */
    public void putPey_Period(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PEY_PERIOD, status);
        editor.commit();
    }

    public String getPey_Period() {
        return pref.getString(PEY_PERIOD, "");
    }

    public void putIsNotificationOnOff(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(IS_NOTIFICATION_ON_OFF, status);
        editor.commit();
    }

    /**
     * Unlike the other string getters, this one defaults to No instead of an empty string, so a
     * fresh install reads No.
     */
    public String getIsNotificationOnOff() {
        return pref.getString(IS_NOTIFICATION_ON_OFF, "No");
    }

    /**
     * Each call overwrites any earlier device token.
     */
    public void putDeviceToken(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEVICE_TOKEN, status);
        editor.commit();
    }

    public String getDeviceToken() {
        return pref.getString(DEVICE_TOKEN, "");
    }

    /**
     * Holds whatever single string the caller supplies, and any structure inside it is for the
     * caller to encode and decode.
     */
    public void putManagerProfile(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MANAGER_PROFILE, status);
        editor.commit();
    }

    public String getManagerProfile() {
        return pref.getString(MANAGER_PROFILE, "");
    }

    public void putEmployeeProfile(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMPLOYEE_PROFILE, status);
        editor.commit();
    }

    public String getEmployeeProfile() {
        return pref.getString(EMPLOYEE_PROFILE, "");
    }

    /**
     * Holds a single string under the PunchingParentId key, which matches the String type of
     * punchingParentId in the punching model.
     */
    public void putPunchingParentId(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PUNCHING_PARENT_ID, status);
        editor.commit();
    }

    public String getPunchingParentId() {
        return pref.getString(PUNCHING_PARENT_ID, "");
    }

    /**
     * Coordinates are kept as Strings, so callers must parse them, for example with
     * Double.parseDouble; an unset value reads as an empty string, and that parse would throw
     * NumberFormatException on it.
     */
    public void putLatitude(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LATITUDE, status);
        editor.commit();
    }

    public String getLatitude() {
        return pref.getString(LATITUDE, "");
    }

    public void putLongitude(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LONGITUDE, status);
        editor.commit();
    }

    public String getLongitude() {
        return pref.getString(LONGITUDE, "");
    }

    /**
     * Stored under latitude_current, apart from the latitude key, so the two latitude values never
     * overwrite each other.
     */
    public void putLatitudeCurrent(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LATITUDE_CURRENT, status);
        editor.commit();
    }

    public String getLatitudeCurrent() {
        return pref.getString(LATITUDE_CURRENT, "");
    }

    public void putLongitudeCurrent(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LONGITUDE_CURRENT, status);
        editor.commit();
    }

    public String getLongitudeCurrent() {
        return pref.getString(LONGITUDE_CURRENT, "");
    }

    /**
     * Replaces the single stored task image string, so only one is kept at a time.
     */
    public void putTaskImage(String status) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TASK_IMAGE, status);
        editor.commit();
    }

    public String getTaskImage() {
        return pref.getString(TASK_IMAGE, "");
    }

    /**
     * This inner class is not static, yet its int fields are compile-time constants, so they can
     * be read as AppPreference.ServiceCode.CHOOSE_PHOTO without creating any instance.
     */
    public class ServiceCode{
        /**
         * The three values 101, 102 and 103 are distinct, so code that compares an incoming value
         * can tell them apart.
         */
        public static final int CHOOSE_PHOTO = 101;
        public static final int TAKE_PHOTO = 102;
        public static final int PIC_CROP = 103;
    }
}

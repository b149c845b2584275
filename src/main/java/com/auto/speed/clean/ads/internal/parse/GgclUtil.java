/*
 * Builds a JSON request describing the app and device, POSTs it to a config server, and applies
 * the reply to local settings and the tab_ggcl table. InfoSyncer calls buildRequestJson,
 * postRequest and handleResponse in that order on a background thread. handleResponse checks a
 * status code and decrypts the data field with a key derived from the signing certificate. It then
 * stores one FrequencyCap per feature, replaces the tab_ggcl rows, and writes per-position and
 * single settings through AdSettings. The static strings are the JSON key names in both
 * directions, and they are not final, so reassigning one changes the wire format everywhere it is
 * used.
 */
package com.auto.speed.clean.ads.internal.parse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.db.GgclBean;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.DeviceInfo;
import com.auto.speed.clean.ads.internal.net.HttpFetcher;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GgclUtil {

    /**
     * JSON key names shared by the request builder and the response parser. Several of them, such
     * as lockEnableKey, ifbaKey and shortcutKey, appear in both directions.
     */
    public static String appName = "apn";
    public static String appVersionCode = "avc";
    public static String appVersionName = "avn";
    public static String channelId = "cid";
    public static String facebookCount = "fcount";
    public static String admobCount = "acount";
    public static String installTime = "itt";
    public static String newUserFlag = "inur";
    public static String repeatInfo = "repe";
    public static String androidId = "aid";
    public static String countryKey = "country";
    public static String lockEnableKey = "lte";
    public static String ifbaKey = "ifba";
    public static String shortcutKey = "dtsk";
    public static String modelKey = "ml";
    public static String newUserReviewKey = "nurevie";
    public static String rltKey = "rlt";
    public static String messageKey = "msg";
    public static String statusCodeKey = "code";
    public static String dataKey = "data";
    public static String lockStartKey = "lst";
    public static String lockEndKey = "let";
    public static String rateEnableKey = "rte";
    public static String rateStartKey = "rst";
    public static String rateEndKey = "ret";
    public static String ifbaAdKey = "ifbaad";
    public static String fbaStartKey = "fbas";
    public static String fbaEndKey = "fbae";
    public static String notificationBarKey = "inba";
    public static String notificationBarStartKey = "nbas";
    public static String notificationBarEndKey = "nbae";
    public static String shortcutStartKey = "dtkst";
    public static String shortcutEndKey = "dtket";
    public static String unlockCleanKey = "ulk";
    public static String unlockCleanStartKey = "ulks";
    public static String unlockCleanEndKey = "ulke";
    public static String apkCleanKey = "inuna";
    public static String apkCleanStartKey = "inunas";
    public static String apkCleanEndKey = "inunae";
    public static String interceptKey = "intesc";
    public static String interceptStartKey = "intescs";
    public static String interceptEndKey = "intesce";
    /**
     * ggclListKey names the placement list in the reply. The five keys after it name the fields of
     * each entry, which are copied into a GgclBean.
     */
    public static String ggclListKey = "cl";
    public static String tagKey = "ai";
    public static String positionKey = "po";
    public static String styleKey = "ty";
    public static String partnerKey = "pa";
    public static String priorityKey = "pr";
    /**
     * intervalListKey names the per-position list in the reply. timeKey, czKey and cactiKey name
     * the values stored for each position.
     */
    public static String intervalListKey = "it";
    public static String timeKey = "ti";

    public static String isOutKey = "isout";
    public static String czKey = "cz";
    public static String cactiKey = "cacti";
    public static String cacKey = "cac";
    public static String logoutKey = "lgot";
    public static String snmKey = "snm";

    public static String isObfKey = "isobf";

    public static String appNoKey = "apno";
    public static String appOgnKey = "aogn";
    public static String appVersionNameKey = "apvn";
    public static String appVersionCodeKey = "apvc";
    public static String appAlertKey = "apal";
    public static String appIdKey = "apid";

    public static String unlockTimeKey = "ulktime";
    public static String unlockShowTimeKey = "ulkshowtime";

    public static String lockHitCountKey = "lkhc";

    /**
     * Any exception stops filling fields, but the JSON built so far is still returned. For
     * example, if LocationInfoBean throws, country and every later key are missing, while the app
     * and device fields are present.
     */
    public static String buildRequestJson(Context context, String rlt) {

        JSONObject json = new JSONObject();
        try {
            json.put(appName, AppUtils.getAppPackageName());
            json.put(appVersionCode, AppUtils.getVersionCode());
            json.put(appVersionName, AppUtils.getVersionName());
            json.put(channelId, AppUtils.getUmengChannel());
            // InfoSyncer passes its source tag as rlt, and it is sent under repeatInfo.
            json.put(repeatInfo, rlt);

            json.put(modelKey, Build.MODEL);
            json.put(androidId, DeviceInfo.getAndroidId());
            LocationInfoBean location = new LocationInfoBean(context);
            json.put(countryKey, location.getCountry());
            // AdSettings.getCount(2) and getCount(3) are read and then reset right away. Each
            // request therefore reports the counts gathered since the previous request was built,
            // whether or not that request succeeded.
            json.put(facebookCount, AdSettings.getCount(2));
            json.put(admobCount, AdSettings.getCount(3));
            AdSettings.resetCounts();
            Long instime = AdSettings.getInstallTime(context);
            json.put(installTime, instime);

            // An install time of 0 marks the user as new. handleResponse adopts a server-supplied
            // install time only while the local value is still 0.
            if (instime == 0) {
                json.put(newUserFlag, true);
            } else {
                json.put(newUserFlag, false);
            }

            // Current local values are sent under the same keys that the reply uses for each
            // feature's mode.
            json.put(GgclUtil.lockEnableKey, AdSettings.getLockEnable(context));
            json.put(GgclUtil.ifbaKey, AdSettings.getIfba(context));
            json.put(GgclUtil.shortcutKey, AdSettings.getShortcutEnable(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Blocking POST of the JSON body to the resolved URL. It returns the response body only on
     * HTTP 200, and null for any other status or any exception. Android refuses network calls on
     * the main thread, so callers run it on a worker thread, as InfoSyncer does.
     */
    public static String postRequest(Context context, String url, String json) {

        String res = null;

        HttpPost httpPost = new HttpPost(HttpFetcher.resolve(url));
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            httpPost.setEntity(new StringEntity(json));
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                res = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection, whatever the status.
            client.getConnectionManager().shutdown();
        }
        return res;
    }

    private enum RemoteState {
        DEFAULT, LOCK, UNLOCKCLEAN, APKCLEAN, NOTIFICATION, QUICK
    }

    private static void resetPending() {

    }

    private static void applyState(FrequencyCap cap, RemoteState state) {

        if (state == RemoteState.DEFAULT) {

        }
    }

    public static void handleResponse(Context context, String jsonStr) {

        try {
            // A cheap substring test skips JSON parsing for bodies that cannot contain the status
            // key. A null body is also ignored.
            if (jsonStr != null && jsonStr.contains(statusCodeKey)) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                if (jsonObj != null) {
                    int statusCode = jsonObj.optInt(statusCodeKey);

                    // Only status 10000 is applied. Any other code leaves every setting and row
                    // unchanged.
                    if (statusCode == 10000) {

                        // getString throws when the data field is absent, which ends the handler.
                        // An empty data string skips decryption and then fails to parse as JSON,
                        // with the same result.
                        String base = jsonObj.getString(dataKey);
                        if (!TextUtils.isEmpty(base)) {
                            // the payload key is the MD5 of the app's signing certificate
                            String key = SignatureUtil.md5Hex(SignatureUtil.getAppSignature(context, AppUtils.getAppPackageName()));
                            base = CryptoUtil.decrypt(key, base);
                        }
                        // A null from CryptoUtil.decrypt skips everything below.
                        if (base != null) {
                            JSONObject jsonData = new JSONObject(base);

                            if (jsonData != null) {

                                // One FrequencyCap is reused for every feature. Each block sets
                                // mode, startHour and endHour only for the keys present, stores
                                // the serialized cap, then resets it so the next feature starts
                                // from defaults. Without the reset, a key missing for one feature
                                // would inherit the previous feature's value. For example, with
                                // lte=1, lst=8 and let=22 but no rate keys, rate would be stored
                                // as 1, 8, 22.
                                FrequencyCap cap = new FrequencyCap();
                                // Settings are written in this order, and an exception partway
                                // through leaves earlier writes in place while skipping all later
                                // ones.
                                if (jsonData.has(lockEnableKey)) cap.mode = jsonData.optInt(lockEnableKey);
                                if (jsonData.has(lockStartKey)) cap.startHour = jsonData.optInt(lockStartKey);
                                if (jsonData.has(lockEndKey)) cap.endHour = jsonData.optInt(lockEndKey);
                                applyState(cap, RemoteState.LOCK);
                                AdSettings.setLock(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(rateEnableKey)) cap.mode = jsonData.optInt(rateEnableKey);
                                if (jsonData.has(rateStartKey)) cap.startHour = jsonData.optInt(rateStartKey);
                                if (jsonData.has(rateEndKey)) cap.endHour = jsonData.optInt(rateEndKey);
                                AdSettings.setRate(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(ifbaKey)) cap.mode = jsonData.optInt(ifbaKey);
                                if (jsonData.has(fbaStartKey)) cap.startHour = jsonData.optInt(fbaStartKey);
                                if (jsonData.has(fbaEndKey)) cap.endHour = jsonData.optInt(fbaEndKey);
                                AdSettings.setIfba(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(notificationBarKey)) cap.mode = jsonData.optInt(notificationBarKey);
                                if (jsonData.has(notificationBarStartKey)) cap.startHour = jsonData.optInt(notificationBarStartKey);
                                if (jsonData.has(notificationBarEndKey)) cap.endHour = jsonData.optInt(notificationBarEndKey);
                                applyState(cap, RemoteState.NOTIFICATION);
                                AdSettings.setNotification(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(shortcutKey)) cap.mode = jsonData.optInt(shortcutKey);
                                if (jsonData.has(shortcutStartKey)) cap.startHour = jsonData.optInt(shortcutStartKey);
                                if (jsonData.has(shortcutEndKey)) cap.endHour = jsonData.optInt(shortcutEndKey);
                                applyState(cap, RemoteState.QUICK);
                                AdSettings.setQuick(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(unlockCleanKey)) cap.mode = jsonData.optInt(unlockCleanKey);
                                if (jsonData.has(unlockCleanStartKey)) cap.startHour = jsonData.optInt(unlockCleanStartKey);
                                if (jsonData.has(unlockCleanEndKey)) cap.endHour = jsonData.optInt(unlockCleanEndKey);
                                applyState(cap, RemoteState.UNLOCKCLEAN);
                                AdSettings.setUnlockClean(context, cap.serialize());
                                cap.reset();

                                if (jsonData.has(apkCleanKey)) cap.mode = jsonData.optInt(apkCleanKey);
                                if (jsonData.has(apkCleanStartKey)) cap.startHour = jsonData.optInt(apkCleanStartKey);
                                if (jsonData.has(apkCleanEndKey)) cap.endHour = jsonData.optInt(apkCleanEndKey);
                                applyState(cap, RemoteState.APKCLEAN);
                                AdSettings.setApkClean(context, cap.serialize());
                                cap.reset();

                                // Intercept is the last cap filled, so no reset follows it.
                                if (jsonData.has(interceptKey)) cap.mode = jsonData.optInt(interceptKey);
                                if (jsonData.has(interceptStartKey)) cap.startHour = jsonData.optInt(interceptStartKey);
                                if (jsonData.has(interceptEndKey)) cap.endHour = jsonData.optInt(interceptEndKey);
                                AdSettings.setIntercept(context, cap.serialize());

                                // The placement list replaces the table only when it has at least
                                // one entry. An empty array deletes nothing and inserts nothing,
                                // so the old rows stay.
                                if (jsonData.has(GgclUtil.ggclListKey)) {
                                    JSONArray tabGgcls = jsonData.getJSONArray(GgclUtil.ggclListKey);

                                    if (tabGgcls != null && tabGgcls.length() > 0) {
                                        OrmDBHelper.getHelper().getGgclDao().delTabGgcl();
                                    }

                                    for (int i = 0; i < tabGgcls.length(); i++) {
                                        // Each element is read with getString and parsed again, so
                                        // an element may be a JSON object or a string holding one.
                                        JSONObject cur = new JSONObject(tabGgcls.getString(i));
                                        GgclBean bean = new GgclBean();
                                        if (cur.has(GgclUtil.tagKey)) bean.tag = cur.optString(GgclUtil.tagKey);
                                        if (cur.has(GgclUtil.positionKey)) bean.position = cur.optInt(GgclUtil.positionKey);
                                        if (cur.has(GgclUtil.styleKey)) bean.style = cur.optInt(GgclUtil.styleKey);
                                        if (cur.has(GgclUtil.partnerKey)) bean.partner = cur.optInt(GgclUtil.partnerKey);
                                        if (cur.has(GgclUtil.priorityKey)) bean.priority = cur.optInt(GgclUtil.priorityKey);
                                        // The key combines position, partner and style. Position
                                        // 2, partner 3 and style 1 give "2_3_1", and an entry with
                                        // none of them gives "0_0_0". Entries sharing a triple
                                        // collapse into one row, and the later entry wins because
                                        // insert uses createOrUpdate. Tag and priority are not
                                        // part of the key.
                                        bean.key = bean.position + "_" + bean.partner + "_" + bean.style;
                                        OrmDBHelper.getHelper().getGgclDao().insert(bean);
                                    }
                                }

                                resetPending();

                                // Each entry needs po, and ti, cz and cacti are stored for that
                                // position independently. ti is read with optInt, so a non-numeric
                                // value becomes 0. cz and cacti use getInt and getLong, which
                                // throw on non-numeric values and end the whole handler.
                                if (jsonData.has(GgclUtil.intervalListKey)) {
                                    JSONArray tabIntervals = jsonData.getJSONArray(GgclUtil.intervalListKey);
                                    for (int i = 0; i < tabIntervals.length(); i++) {

                                        JSONObject cur = new JSONObject(tabIntervals.getString(i));
                                        if (cur.has(GgclUtil.timeKey) && cur.has(GgclUtil.positionKey)) {
                                            AdSettings.setIntervalSeconds(context, cur.optInt(GgclUtil.positionKey), cur.optInt(GgclUtil.timeKey));
                                        }

                                        if (cur.has(GgclUtil.czKey) && cur.has(GgclUtil.positionKey)) {
                                            AdSettings.setClickArea(context, cur.getInt(GgclUtil.positionKey), cur.getInt(GgclUtil.czKey));
                                        }

                                        if (cur.has(GgclUtil.cactiKey) && cur.has(GgclUtil.positionKey)) {
                                            AdSettings.setCactiTime(context, cur.getInt(GgclUtil.positionKey), cur.getLong(GgclUtil.cactiKey));
                                        }
                                    }
                                }

                                // The server can set the install time only while the local value
                                // is still 0, so an existing install time is never replaced here.
                                if (AdSettings.getInstallTime(context) == 0 && jsonData.has(installTime)) {
                                    AdSettings.setInstallTime(context, jsonData.optLong(installTime));
                                }

                                // Each setting below is written only when its key is present, so
                                // absent keys keep whatever AdSettings stored before. logoutKey
                                // and isOutKey use getLong and getInt, so a non-numeric value
                                // throws and skips every later setting.
                                if (jsonData.has(GgclUtil.cacKey)) {
                                    AdSettings.setAdCacheSwitch(context, jsonData.optInt(GgclUtil.cacKey));
                                }

                                if (jsonData.has(GgclUtil.logoutKey)) {
                                    AdSettings.setLogoutTime(context, jsonData.getLong(GgclUtil.logoutKey));
                                }

                                if (jsonData.has(GgclUtil.snmKey)) {
                                    AdSettings.setSnm(context, jsonData.optInt(GgclUtil.snmKey));
                                }

                                if (jsonData.has(isOutKey)) {
                                    AdSettings.setIsOut(context, jsonData.getInt(isOutKey));
                                }

                                if (jsonData.has(appNoKey)) {
                                    AdSettings.setAppNo(context, jsonData.optString(appNoKey));
                                }

                                if (jsonData.has(appOgnKey)) {
                                    AdSettings.setAppOgn(context, jsonData.optString(appOgnKey));
                                }

                                if (jsonData.has(appVersionNameKey)) {
                                    AdSettings.setAppVersionName(context, jsonData.optString(appVersionNameKey));
                                }

                                if (jsonData.has(appVersionCodeKey)) {
                                    AdSettings.setAppVersionCode(context, jsonData.optInt(appVersionCodeKey));
                                }

                                if (jsonData.has(appAlertKey)) {
                                    AdSettings.setAppAlert(context, jsonData.optString(appAlertKey));
                                }

                                if (jsonData.has(appIdKey)) {
                                    AdSettings.setAppId(context, jsonData.optString(appIdKey));
                                }

                                if (jsonData.has(isObfKey)) {
                                    AdSettings.setObfuscated(context, jsonData.optInt(isObfKey));
                                    AdSettings.applyObfuscation(context);
                                }

                                if (jsonData.has(unlockTimeKey)) {
                                    AdSettings.setUnlockTime(context, jsonData.optInt(unlockTimeKey));
                                }

                                if (jsonData.has(unlockShowTimeKey)) {
                                    AdSettings.setUnlockShowTime(context, jsonData.optInt(unlockShowTimeKey));
                                }

                                if (jsonData.has(lockHitCountKey)) {
                                    AdSettings.setLockHitCount(context, jsonData.optInt(lockHitCountKey));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no signal of failure and
            // partial writes remain.
            e.printStackTrace();
        }
    }
}

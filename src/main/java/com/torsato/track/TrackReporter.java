/*
 * Builds, encrypts, caches and sends tracking events. track stamps the caller's JSON with the
 * current time. encryptPayload then merges in role, user, app and device fields through
 * buildPayload and encrypts the JSON with AES-GCM into a Base64 string. That string is stored in
 * TrackCache; if the insert succeeds every cached entry goes to upload, otherwise only the new one
 * does. upload queues an UploadTask on the shared thread pool, which gzips and posts the string
 * and removes it from the cache after HTTP 200.
 */
package com.torsato.track;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torsato.TorsaTo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.network.NetworkType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackReporter {
    /**
     * Authentication tag length in bits, the unit GCMParameterSpec expects; it adds 16 bytes to
     * each ciphertext.
     */
    private static final int GCM_TAG_LENGTH = 128;
    /**
     * A 12-byte IV is the size GCM uses directly, without extra derivation.
     */
    private static final int GCM_IV_LENGTH = 12;
    static String LOG_TAG = "frameLib.fbu";
    public static final String DATA_URL = "https://data-track.example/track/android/data";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Cipher objects are not thread-safe, so each thread that encrypts reuses its own instance
     * rather than sharing one.
     */
    private static ThreadLocal<Cipher> cipherCache = new ThreadLocal<>();
    public static final String AES_KEY = "AES_KEY_16_BYTES";

    /**
     * JSON field names used in every payload. They are public and not final, so assigning one
     * elsewhere changes the key in all later payloads.
     */
    public static String  KEY_TIME = "time";
    public static String KEY_USER_ID = "userId";
    public static String KEY_LOGIN_NAME = "loginName";
    public static String KEY_ROLE_ID = "roleId";
    public static String KEY_ROLE_NAME = "roleName";
    public static String KEY_SERVER_ID = "serverId";
    public static String KEY_SERVER_NAME = "serverName";



    // 输出格式：IV长度(1字节) + IV + 密文，整体Base64编码
    private static String encrypt(byte[] data, byte[] key) {
        // A short key yields an empty string. track still hands that string to the cache, but
        // upload skips empty strings.
        if (key.length < 16) {
            Log.e(LOG_TAG,"du...key length must be longer than 16 bytes");
            return "";
        }
        try {
            byte[] iv = new byte[GCM_IV_LENGTH];
            // A fresh random IV for every message, since GCM must never reuse an IV under the same
            // key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = getCipher();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(GCM_TAG_LENGTH, iv));
            }
            byte[] encrypted = cipher.doFinal(data);
            // For example, a 100-byte input gives 100 bytes of ciphertext plus a 16-byte tag, so
            // the buffer is 1 + 12 + 116 = 129 bytes.
            int totalByteBufferSize = 1 + iv.length + encrypted.length;
            ByteBuffer cryptBuffer = ByteBuffer.allocate(totalByteBufferSize);
            // The leading length byte lets a reader split the IV from the ciphertext without
            // knowing the IV size in advance.
            cryptBuffer.put((byte) iv.length);
            cryptBuffer.put(iv);
            cryptBuffer.put(encrypted);
            return Base64.encodeToString(cryptBuffer.array(),Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



   /**
     * 设备埋点数据上传
     *
     * @param context 此处的是上下文
     * @param obj  此处用json形式传入，支持自定义字段
     */
    public static void track(Context context, JSONObject obj){
        if(obj != null){
            try {
                // Overwrites any caller-supplied time field with the current epoch milliseconds,
                // and changes the caller's object in place.
                obj.put(KEY_TIME, System.currentTimeMillis());
            } catch (JSONException e) {
            }
            // Comes back as an empty string if building or encryption fails.
            String encryptTrackData = encryptPayload(context, obj.toString());

            boolean insertStatus = TrackCache.getInstance(context).insert(encryptTrackData);
            if(insertStatus){
                Log.d(LOG_TAG,"insert success");
                // After a successful insert, every stored entry, the new one included, is
                // uploaded, so events whose earlier uploads failed are retried each time track
                // runs.
                List<String> list = TrackCache.getInstance(context).getAll();
                if(list != null && list.size() > 0) {
                    for (String data : list) {
                        TrackReporter.upload(context, data);
                    }
                }
            } else {
                Log.e(LOG_TAG,"insert fail");
                // If caching fails the event is still sent once, but because it was never stored,
                // a failed upload loses it.
                TrackReporter.upload(context, encryptTrackData);
            }
        }
    }

   /**
     * 设备埋点数据上传
     * @param context 此处的是上下文
     * @param encryptedData 此处传入加密之后的字符串
     */
    public static void upload(Context context, String encryptedData) {
        try {
            Log.d(LOG_TAG,"du");
            if(!TextUtils.isEmpty(encryptedData)) {
                // The network work runs on the pool, so this returns at once. The catch covers
                // failures in getting the pool or submitting to it.
                ThreadPoolManager.getInstance().execute(new UploadTask(encryptedData, context));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG,"du Exception");
            e.printStackTrace();
        }
    }


    /**
     * Returns null for null or empty content or on any failure, and UploadTask then sends nothing.
     * close() writes the gzip trailer, which is why toByteArray comes after it.
     */
    public static byte[] gzip(String content) {
        byte[] compressed = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream stream = new GZIPOutputStream(os);
                stream.write(content.getBytes("UTF-8"));
                stream.close();
                compressed = os.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return compressed;
    }

    private static String encryptPayload(Context context, String originalPayload) {

        try {
            JSONObject payload = buildPayload(context, originalPayload);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] payloadJsonBytes = payload.toString().getBytes();

            // If buildPayload returned null, payload.toString() throws and the catch returns an
            // empty string.
            return encrypt(payloadJsonBytes, AES_KEY.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    private static Cipher getCipher() {
        // Created lazily, once per thread. A missing AES/GCM provider becomes an unchecked
        // exception, which the catch in encrypt turns into an empty string.
        Cipher cipher = cipherCache.get();
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
            } catch (Exception ex) {
                throw new IllegalStateException("could not get cipher instance", ex);
            }

            cipherCache.set(cipher);
        }
        return cipher;
    }



    /**
     * Starts from the caller's JSON, so caller fields are kept unless a name below matches, and
     * then the value set here wins. Missing role or user info gives empty strings, so those keys
     * are always present. Any JSONException makes the whole result null.
     */
    private static JSONObject buildPayload(Context context, String originalPayload) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(originalPayload);
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            RoleInfo roleInfo = ConnectionPolicy.getInstance().getRoleInfo();
            if (roleInfo != null){
                jsonObject.put(KEY_ROLE_ID, roleInfo.getRoleId());
                jsonObject.put(KEY_ROLE_NAME, roleInfo.getRoleName());
                jsonObject.put(KEY_SERVER_ID, roleInfo.getServerId());
                jsonObject.put(KEY_SERVER_NAME, roleInfo.getServerName());
            } else {
                jsonObject.put(KEY_ROLE_ID, "");
                jsonObject.put(KEY_ROLE_NAME, "");
                jsonObject.put(KEY_SERVER_ID, "");
                jsonObject.put(KEY_SERVER_NAME, "");
            }
            UserInfo user = TorsaTo.getInstance().getUserInfo();
            if (user != null){
                jsonObject.put(KEY_USER_ID, user.getUid());
                jsonObject.put(KEY_LOGIN_NAME, user.getUsername());
            } else {
                jsonObject.put(KEY_USER_ID, "");
                jsonObject.put(KEY_LOGIN_NAME, "");
            }

            jsonObject.put("appkey", "usdk");
            jsonObject.put("productId", SdkConfig.getInstance().getProductId());
            jsonObject.put("projectId", ConnectionPolicy.getInstance().getProjectId(context));
            jsonObject.put("deviceNum", ConnectionPolicy.getInstance().getDeviceNum(context));
            jsonObject.put("usdkDeviceId", deviceInfo.getDeviceId());
            jsonObject.put("channelId", String.valueOf(SdkConfig.getInstance().getChannelId()));
            jsonObject.put("channelName", SdkConfig.getInstance().getChannelName());
            String imgId = String.valueOf(SdkConfig.getInstance().getImgId());
            // imgId is sent only when it is set; the value 0 counts as unset and is left out.
            if (!TextUtils.isEmpty(imgId) && !imgId.equals("0")) {
                jsonObject.put("imgId", imgId);
            }
            jsonObject.put("channelSdkVersion", ConnectionPolicy.getInstance().getChannelSdkVersion());
            jsonObject.put("pkgName", ConnectionPolicy.getInstance().getPkgName());
            jsonObject.put("gameVersionCode", String.valueOf(AppUtils.getVersionCode(context)));
            jsonObject.put("usdkVersionCode", "215");
            jsonObject.put("usdkVersionName", "2.1.5");


            jsonObject.put("system", "android");

            jsonObject.put("imei", deviceInfo.getImei(context));
            jsonObject.put("androidId", deviceInfo.getAndroidId(context));
            jsonObject.put("imsi", deviceInfo.getImsi(context));
            jsonObject.put("lang", deviceInfo.getLanguage());
            jsonObject.put("osVersionCode", deviceInfo.getOsVersionCode());
            jsonObject.put("osVersionName", deviceInfo.getOsVersionName());
            jsonObject.put("deviceName", deviceInfo.getDeviceName());
            jsonObject.put("screenHeight", String.valueOf(deviceInfo.getScreenHeight()));
            jsonObject.put("screenWidth", String.valueOf(deviceInfo.getScreenWidth()));
            jsonObject.put("netType", NetworkType.getNetworkName());
            jsonObject.put("smd5", AppUtils.getSignatureMd5(context));
            jsonObject.put("pushToken",  ConnectionPolicy.getInstance().getPushToken());
            // A new random UUID for every event, so two events with identical contents still
            // differ.
            jsonObject.put("uuid", UUID.randomUUID());
        } catch (JSONException e) {
            jsonObject = null;
        }

        return jsonObject;
    }
}

package com.torsato.track;

import android.text.TextUtils;

import com.torsato.TorsaTo;

/** The framework's product and channel identity and the tracking upload address, from TorsaTo's settings. */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private static String setting(String key) {
        return TorsaTo.getInstance().getCustomParams(key);
    }

    private static int number(String key) {
        try {
            return Integer.parseInt(setting(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getProductId() {
        return setting("product_id");
    }

    public int getChannelId() {
        return number("channel_id");
    }

    public String getChannelName() {
        return TorsaTo.getInstance().getCcn();
    }

    /** 0 when the settings name no image id. */
    public int getImgId() {
        return number("img_id");
    }

    /** Where UploadTask posts; TrackReporter.DATA_URL when the settings give none. */
    public String getTrackUrl() {
        String url = setting("track_url");
        return TextUtils.isEmpty(url) ? TrackReporter.DATA_URL : url;
    }
}

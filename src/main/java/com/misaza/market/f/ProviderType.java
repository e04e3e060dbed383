/*
 * Lists the tracking networks, each with a numeric code, a string key, an enabled flag, an
 * implementing class and an optional class name to probe. The lookups search values() in
 * declaration order and return null when nothing matches. A type is available when it is enabled
 * and, if a class name is set, Class.forName finds that class. All five entries are enabled and
 * have an empty class name, so all five are available.
 */
package com.misaza.market.f;

public enum ProviderType {
    APPSFLYER(0, "appsflyer", true, AppsFlyerProvider.class, ""),
    FACEBOOK(1, "facebook", true, FacebookProvider.class, ""),
    FIREBASE(2, "firebase", true, FirebaseProvider.class, ""),
    ADJUST(3, "abjust", true, AdjustProvider.class, ""),
    UNIFIED(4, "unified", true, UnifiedProvider.class, ""),


    ;
    /**
     * MarketSdk.logPurchaseTo compares types by this code.
     */
    private final int code;
    private final boolean enabled;
    /**
     * When non-empty, this class must load for the type to be usable; empty skips the check.
     */
    private final String className;
    private final Class<? extends BaseProvider> providerClass;
    private final String key;//key 用于映射外部数据

    ProviderType(int code, String key, boolean enabled, Class<? extends BaseProvider> providerClass, String className) {
        this.code = code;
        this.enabled = enabled;
        this.className = className;
        this.providerClass = providerClass;
        this.key = key;
    }

    /**
     * The first match in declaration order wins; an unknown code gives null.
     */
    public static ProviderType fromCode(int code) {
        for (ProviderType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }

    public static ProviderType fromClass(Class<? extends BaseProvider> cls) {
        for (ProviderType t : values()) {
            if (t.providerClass == cls) {
                return t;
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive. A null key matches nothing and returns null.
     */
    public static ProviderType fromKey(String key){
        for (ProviderType t : values()) {
            if (t.key.equals(key)) {
                return t;
            }
        }
        return null;
    }

    public String getKey(){
        return this.key;
    }

    /**
     * 当且仅当provider可用时, 返回provider类, 否则返回null.
     */
    public Class<? extends BaseProvider> getProviderClass() {
        if (!enabled) return null;
        // The probe runs on every call, and isAvailable calls this as well.
        if (className != null && className.length() > 0) {
            try {
                Class.forName(className);
            } catch (Exception e) {
                return null;
            }
        }
        return providerClass;
    }

    public int getCode() {
        return code;
    }

    public boolean isAvailable() {
        return getProviderClass() != null;
    }
}

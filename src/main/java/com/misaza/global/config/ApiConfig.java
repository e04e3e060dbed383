package com.misaza.global.config;

/**
 * The game server's address and the paths of its endpoints.
 */
public class ApiConfig {

    private static String sServerUrl;

    /**
     * Set by SDKManager.init from the config's first server; null clears it.
     */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public enum ApiEndpoint {
        INIT("/sdk/init"),
        BURY("/sdk/bury"),
        GUEST_LOGIN("/user/guestLogin"),
        THIRD_LOGIN("/user/thirdLogin"),
        SUID_LOGIN("/user/suidLogin"),
        ACCOUNT_LOGIN("/user/accountLogin"),
        REGISTER("/user/register"),
        SET_PASSWORD("/user/setPassword"),
        MODIFY_PASSWORD("/user/modifyPassword"),
        QUERY_BIND("/user/queryBind"),
        THIRD_BIND("/user/thirdBind"),
        CREATE_ORDER("/pay/createOrder"),
        NOTIFY_ORDER("/pay/notifyOrder"),
        PAY_GP_LIST("/pay/gpList");

        private final String path;

        ApiEndpoint(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * The server address set last, followed by this endpoint's path.
         */
        public String getUrl() {
            return sServerUrl + path;
        }
    }
}

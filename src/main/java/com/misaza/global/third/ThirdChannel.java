package com.misaza.global.third;

/**
 * The ways to log in or pay. The numbers are the server's user types; 6 (SUID) and 9 (account)
 * are login types with no channel.
 */
public enum ThirdChannel {
    TOURIST(0),
    FB(1),
    GOOGLE(2),
    HMS_LOGIN(3),
    OPPO_LOGIN(4),
    TWITTER(5),
    HMS(7),
    LINE(8),
    OPPO(10),
    VIVO(11),
    ONE_STORE(12);

    private final int value;

    ThirdChannel(int value) {
        this.value = value;
    }

    public int getValueInt() {
        return value;
    }

    /**
     * The channel of that number, null when there is none.
     */
    public static ThirdChannel fromValue(int value) {
        for (ThirdChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}

package com.misaza.market;

/**
 * Process-wide debug switch. MarketSdk.init sets it; Logger and the providers read it to turn on
 * their own and the third-party SDKs' verbose logging.
 */
public class DebugFlags {
    public static boolean debug = false;
}

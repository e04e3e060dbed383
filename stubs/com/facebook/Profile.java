/* Stand-in for the Facebook SDK's Profile. It is NOT the real Facebook SDK: the current profile is kept in memory. */
package com.facebook;

public final class Profile {
    private static volatile Profile current;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}

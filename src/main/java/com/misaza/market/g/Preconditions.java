package com.misaza.market.g;

public class Preconditions {
    /**
     * Returns ref, or throws NullPointerException naming it when it is null.
     */
    public static <T> T checkNotNull(T ref, String name) {
        if (ref == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return ref;
    }
}

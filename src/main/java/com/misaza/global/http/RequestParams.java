/*
 * Wraps a map from each parameter name to its list of values. The Builder starts with an empty
 * map; setParams swaps in the caller's own map, which build keeps as is.
 */
package com.misaza.global.http;

import java.util.HashMap;
import java.util.List;

public class RequestParams {
    private final HashMap<String, List<String>> params;

    RequestParams(HashMap<String, List<String>> params) {
        this.params = params;
    }

    public static class Builder {
        private HashMap<String, List<String>> params = new HashMap<>();

        public Builder setParams(HashMap<String, List<String>> params) {
            this.params = params;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(params);
        }
    }
}

// Stand-in for FlutterBoost (com.idlefish.flutterboost, built from source inside a Flutter module;
// no Maven artifact): the route to a Flutter page - its page name and arguments - built with
// Builder. There is no Flutter engine here; the app only passes the object around.
package com.idlefish.flutterboost;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FlutterBoostRouteOptions {
    private final String pageName;
    private final Map<String, Object> arguments;

    private FlutterBoostRouteOptions(Builder builder) {
        this.pageName = builder.pageName;
        this.arguments = builder.arguments == null ? Collections.emptyMap() : new HashMap<>(builder.arguments);
    }

    public String pageName() {
        return pageName;
    }

    public Map<String, Object> arguments() {
        return arguments;
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments;

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder arguments(Map<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return new FlutterBoostRouteOptions(this);
        }
    }
}

/* Plain stand-in of the Intercom SDK's user attributes (see Intercom.java). */
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

public final class UserAttributes {
    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    Map<String, Object> getAttributes() {
        return attributes;
    }

    public static final class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder withCustomAttributes(Map<String, ?> customAttributes) {
            attributes.putAll(customAttributes);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(new HashMap<>(attributes));
        }
    }
}

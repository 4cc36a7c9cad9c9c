/* Plain stand-in of Login with Amazon's authorization request (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AuthorizeRequest {
    private final RequestContext requestContext;
    private final List<ProfileScope> scopes;

    private AuthorizeRequest(RequestContext requestContext, List<ProfileScope> scopes) {
        this.requestContext = requestContext;
        this.scopes = scopes;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public List<ProfileScope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private final RequestContext requestContext;
        private final List<ProfileScope> scopes = new ArrayList<>();

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(ProfileScope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(requestContext, new ArrayList<>(scopes));
        }
    }
}

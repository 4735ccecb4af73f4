/*
 * Shiro token wrapping the raw Authorization header value; principal and credentials are that same
 * string.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import org.apache.shiro.authc.AuthenticationToken;

public class BearerToken implements AuthenticationToken {
    private final String token;

    public BearerToken(String token) {
        this.token = token;
    }

    @Override
    public Object getPrincipal() {
        return token;
    }

    @Override
    public Object getCredentials() {
        return token;
    }
}

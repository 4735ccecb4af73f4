/*
 * Shiro filter that authenticates each request from its Authorization header. When access is
 * denied, it builds a `BearerToken` from the header and logs in through the configured realms. It
 * answers 401 when that does not succeed.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.web.filter.authc.AuthenticatingFilter;
import org.apache.shiro.web.util.WebUtils;

public class FiltroToken extends AuthenticatingFilter {
    private static final String CABECERA_AUTORIZACION = "Authorization";

    @Override
    protected AuthenticationToken createToken(ServletRequest request, ServletResponse response) {
        // The header value is passed as-is; no prefix is stripped.
        return new BearerToken(WebUtils.toHttp(request).getHeader(CABECERA_AUTORIZACION));
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        // A missing header skips the login attempt. Both that case and a failed `executeLogin`
        // fall through to 401, and returning false stops the filter chain.
        if (WebUtils.toHttp(request).getHeader(CABECERA_AUTORIZACION) != null && executeLogin(request, response)) {
            return true;
        }
        WebUtils.toHttp(response).setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        return false;
    }
}

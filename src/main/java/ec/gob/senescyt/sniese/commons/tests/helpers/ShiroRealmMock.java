/*
 * Shiro realm that signs in any bearer token as a randomly named user with no roles or
 * permissions. Shiro calls supports first, then authentication, and asks for authorization info on
 * access checks.
 */
package ec.gob.senescyt.sniese.commons.tests.helpers;

import com.google.common.collect.Sets;

import ec.gob.senescyt.sniese.commons.security.UsuarioAutenticado;
import ec.gob.senescyt.sniese.commons.security.shiro.BearerToken;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class ShiroRealmMock extends AuthorizingRealm{
    @Override
    public boolean supports(AuthenticationToken authenticationToken) {
        // Tokens of any other type are left to other realms.
        return authenticationToken instanceof BearerToken;
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Empty role set, and no permissions are added.
        return new SimpleAuthorizationInfo(Sets.newHashSet());
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        // Two fresh ten-letter strings on each call, so every login gets a different principal.
        final UsuarioAutenticado usuarioAutenticado = new UsuarioAutenticado(
                RandomStringUtils.randomAlphabetic(10),
                RandomStringUtils.randomAlphabetic(10));
        // The token's own credentials are returned, so credential matching compares the token with
        // itself.
        return new SimpleAuthenticationInfo(usuarioAutenticado, token.getCredentials(), getName());
    }
}

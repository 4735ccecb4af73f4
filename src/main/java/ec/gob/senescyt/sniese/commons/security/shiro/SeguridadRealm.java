/*
 * Shiro realm that delegates both authentication and authorization to remote HTTP services,
 * sending the token in the Authorization header. Authentication calls the validation endpoint and,
 * on a 200, builds an `UsuarioAutenticado` from the response body and the token. Authorization
 * later takes that principal, sends its token to the permissions endpoint and adds each returned
 * permission name as a Shiro string permission. Both calls share one Jersey client.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;

import ec.gob.senescyt.sniese.commons.security.UsuarioAutenticado;

import javax.ws.rs.core.MediaType;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class SeguridadRealm extends AuthorizingRealm {
    private static final String URL_VALIDAR_TOKEN = "https://localhost:8447/token/validar";
    private static final String URL_PERMISOS = "https://localhost:8443/permisos/porToken";
    private static final int ESTADO_OK = 200;

    /**
     * `RealmsTest` replaces this client by reflection using the field name "cliente", so renaming
     * the field breaks that test.
     */
    private Client cliente = Client.create();

    @Override
    public boolean supports(AuthenticationToken token) {
        // Only `BearerToken` is accepted; other token types, such as username and password, are
        // not handled by this realm.
        return token instanceof BearerToken;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        String valorToken = (String) token.getCredentials();
        ClientResponse respuesta = consultar(URL_VALIDAR_TOKEN, valorToken);
        if (respuesta.getStatus() != ESTADO_OK) {
            // Closed before throwing because the body is never read on this path.
            respuesta.close();
            throw new AuthenticationException("Token no valido");
        }
        // The whole response body, read as text, becomes the user name. The stored credentials are
        // the token itself, so credential matching compares the token with itself.
        UsuarioAutenticado usuario = new UsuarioAutenticado(respuesta.getEntity(String.class), valorToken);
        return new SimpleAuthenticationInfo(usuario, valorToken, getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        UsuarioAutenticado usuario = (UsuarioAutenticado) principals.getPrimaryPrincipal();
        // Relies on the primary principal being the `UsuarioAutenticado` built during
        // authentication; any other type fails with `ClassCastException`.
        ClientResponse respuesta = consultar(URL_PERMISOS, usuario.getToken());
        SimpleAuthorizationInfo informacion = new SimpleAuthorizationInfo();
        // A non-200 answer returns empty authorization info, so every permission check fails
        // instead of throwing.
        if (respuesta.getStatus() == ESTADO_OK) {
            // Expects an `elementos` array of objects carrying `nombrePermiso`. `path` yields a
            // missing node when a key is absent, so a body without `elementos` adds no
            // permissions.
            for (JsonNode permiso : respuesta.getEntity(JsonNode.class).path("elementos")) {
                informacion.addStringPermission(permiso.path("nombrePermiso").asText());
            }
        }
        // Closed on both branches, whether or not the body was read.
        respuesta.close();
        return informacion;
    }

    private ClientResponse consultar(String url, String token) {
        // Sends a JSON-typed GET with the token as the Authorization header value, unchanged.
        return cliente.resource(url).type(MediaType.APPLICATION_JSON).header("Authorization", token).get(ClientResponse.class);
    }
}

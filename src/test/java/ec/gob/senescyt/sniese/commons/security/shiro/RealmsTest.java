/*
 * Unit tests for the realms. The first checks that `ShiroRealmMock` authenticates any bearer token
 * into an `UsuarioAutenticado`, grants no permissions and does not support username/password
 * tokens. The second checks that `SeguridadRealm` rejects the token and still closes the response
 * when validation answers a non-200 status.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;

import ec.gob.senescyt.sniese.commons.security.UsuarioAutenticado;
import ec.gob.senescyt.sniese.commons.tests.helpers.InicializadorPropiedades;
import ec.gob.senescyt.sniese.commons.tests.helpers.ShiroRealmMock;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.PrincipalCollection;
import org.junit.Test;

import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

public class RealmsTest {
    @Test
    public void shiroRealmMockDebeAutenticarCualquierBearerTokenSinPermisos() {
        ShiroRealmMock realm = new ShiroRealmMock();
        PrincipalCollection principales = realm.getAuthenticationInfo(new BearerToken("token")).getPrincipals();

        assertThat(principales.getPrimaryPrincipal(), instanceOf(UsuarioAutenticado.class));
        assertThat(realm.isPermitted(principales, "ejemplos:crear"), is(false));
        assertThat(realm.supports(new UsernamePasswordToken("usuario", "clave")), is(false));
    }

    @Test(expected = AuthenticationException.class)
    public void seguridadRealmDebeRechazarElTokenSiLaAutenticacionNoRespondeOk() throws Exception {
        // Deep stubs let the chained `resource().type().header().get()` call be stubbed in one
        // statement.
        Client cliente = mock(Client.class, RETURNS_DEEP_STUBS);
        ClientResponse respuesta = mock(ClientResponse.class);
        when(cliente.resource(anyString()).type(anyString()).header(anyString(), any()).get(ClientResponse.class))
                .thenReturn(respuesta);
        // 401 stands for any non-200 status, forcing the rejection branch.
        when(respuesta.getStatus()).thenReturn(401);
        SeguridadRealm realm = new SeguridadRealm();
        // Replaces the realm's private Jersey client with the mock; the field name must match
        // `SeguridadRealm`.
        InicializadorPropiedades.asignar(realm, "cliente", cliente);

        try {
            realm.getAuthenticationInfo(new BearerToken("token"));
        } finally {
            // Runs even though authentication throws, confirming the response was closed before
            // the exception.
            verify(respuesta).close();
        }
    }
}

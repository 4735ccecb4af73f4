/*
 * Integration test base for secured resources. After the base setup, when the configuration has a
 * secure section, it fetches the SeguridadRealm from the running application's Shiro INI web
 * environment and replaces the realm's "cliente" field with a Mockito mock of the Jersey Client.
 * Tests then call configurarUsuarioConPermisos before sending requests, which stubs the
 * token-validation and permission-lookup URLs so that requests authenticate as the given user with
 * the given permissions without contacting those services.
 */
package ec.gob.senescyt.sniese.commons.tests;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.security.Usuario;
import ec.gob.senescyt.sniese.commons.security.shiro.SeguridadRealm;
import ec.gob.senescyt.sniese.commons.tests.helpers.InicializadorPropiedades;

import io.dropwizard.setup.Environment;

import java.io.IOException;

import org.apache.shiro.web.env.IniWebEnvironment;
import org.apache.shiro.web.util.WebUtils;
import org.junit.Before;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyObject;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public abstract class RecursoSeguroIntTest extends AbstractIntegrationTest {
    private static String urlBaseAutenticacion = "https://localhost:8447/";
    private static String urlBasePermisos = "https://localhost:8443/";

    /**
     * The mock created by initMocks is replaced by the application's realm whenever a secure
     * configuration exists.
     */
    @Mock private SeguridadRealm seguridadRealm;
    /**
     * Injected into the realm; all HTTP stubs are registered on it.
     */
    @Mock private Client clienteHttp;

    public RecursoSeguroIntTest(Class applicationClass) {
        super(applicationClass);
    }

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // This must run before configurarSeguridad, so that clienteHttp already exists when it is
        // injected.
        MockitoAnnotations.initMocks(this);

        Environment environment = getRule().getEnvironment();
        // The raw supertype leaves the configuration untyped here, hence the cast.
        if (((ConfiguracionSnieseBase) getRule().getConfiguration()).getConfiguracionSegura() != null) {
            configurarSeguridad(environment);
        }
    }

    private void configurarSeguridad(Environment environment) throws NoSuchFieldException, IllegalAccessException {
        // getRequiredWebEnvironment throws if no Shiro environment is registered in the servlet
        // context.
        IniWebEnvironment env = (IniWebEnvironment) WebUtils.getRequiredWebEnvironment(environment.getApplicationContext().getServletContext());
        this.seguridadRealm = env.getObject("SeguridadRealm", SeguridadRealm.class);
        // The declared reflection exceptions come from setting the realm's field by name.
        InicializadorPropiedades.asignar(seguridadRealm, "cliente", clienteHttp);
    }

    /**
     * The user name is the response for token validation, and the permissions JSON is the response
     * for the permission lookup; calling again restubs the same URLs.
     */
    protected void configurarUsuarioConPermisos(Usuario usuario, String... permisos) throws IOException {
        JsonNode permisosJson = crearJsonPermisos(permisos);
        configurarClienteHttpParaUrlConRespuesta(urlBaseAutenticacion + "token/validar", usuario.getNombreUsuario());
        configurarClienteHttpParaUrlConRespuesta(urlBasePermisos + "permisos/porToken", permisosJson);
    }

    /**
     * Stubs the chain resource(url), type, any number of header calls and get, returning a
     * response with status 200 whose getEntity gives respuesta for any class; other URLs still
     * return null from the mock.
     */
    protected void configurarClienteHttpParaUrlConRespuesta(String url, Object respuesta) {
        WebResource recursoWeb = mock(WebResource.class);

        WebResource.Builder constructorWeb = mock(WebResource.Builder.class);
        ClientResponse respuestaHttp = mock(ClientResponse.class);

        when(this.clienteHttp.resource(url)).thenReturn(recursoWeb);

        when(recursoWeb.type(anyString())).thenReturn(constructorWeb);
        when(constructorWeb.header(anyString(), anyObject())).thenReturn(constructorWeb);
        when(constructorWeb.get(ClientResponse.class)).thenReturn(respuestaHttp);
        when(respuestaHttp.getStatus()).thenReturn(200);
        when(respuestaHttp.getEntity(any(Class.class))).thenReturn(respuesta);
    }

    private JsonNode crearJsonPermisos(String[] permisos) throws IOException {
        JsonNodeFactory fabricaNodosJson = new JsonNodeFactory(false);
        ObjectNode listaPermisosJson = fabricaNodosJson.objectNode();
        ArrayNode permisosJson = fabricaNodosJson.arrayNode();

        // For example, "leer" and "escribir" produce
        // {"elementos":[{"nombrePermiso":"leer"},{"nombrePermiso":"escribir"}]}; no permissions
        // produce an empty array.
        for (String permiso : permisos) {
            ObjectNode permisoJson = fabricaNodosJson.objectNode();
            permisoJson.put("nombrePermiso", permiso);
            permisosJson.add(permisoJson);
        }

        listaPermisosJson.put("elementos", permisosJson);
        return listaPermisosJson;
    }
}

/*
 * Integration tests that start the sample application and call the "ejemplos" resource as a user
 * whose permissions are set per test. One test creates an entity with permission, checks the
 * database directly, then searches for it. Another expects 401 when the user has no permissions. A
 * third checks the 400 body produced by the validation mapper for an empty name.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import ec.gob.senescyt.sniese.commons.security.Usuario;
import ec.gob.senescyt.sniese.commons.security.UsuarioAutenticado;
import ec.gob.senescyt.sniese.commons.tests.RecursoSeguroIntTest;

import javax.ws.rs.core.MultivaluedMap;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

public class RecursoEjemploIntTest extends RecursoSeguroIntTest {
    private static final String RECURSO = "ejemplos";
    /**
     * Permission granted in the tests that expect the create to succeed.
     */
    private static final String PERMISO = "ejemplos:crear";

    private final Usuario usuario = new UsuarioAutenticado("usuario", "token");

    public RecursoEjemploIntTest() {
        super(AplicacionEjemplo.class);
    }

    @Override
    protected SessionFactory getSessionFactory() {
        // Uses the running application's session factory, so the inherited `session` reads the
        // same database the resource writes.
        return ((AplicacionEjemplo) getRule().getApplication()).getSessionFactory();
    }

    @Test
    public void debeCrearYBuscarLaEntidadConPermiso() throws Exception {
        configurarUsuarioConPermisos(usuario, PERMISO);
        EntidadEjemplo entidad = new EntidadEjemploBuilder().generar();

        assertThat(hacerPost(RECURSO, entidad).getStatus(), is(200));
        // Reads the entity back through the session to prove it was stored, not merely echoed in
        // the response.
        EntidadEjemplo guardada = (EntidadEjemplo) session.createCriteria(EntidadEjemplo.class)
                .add(Restrictions.eq("nombre", entidad.getNombre())).uniqueResult();
        assertThat(guardada.getNombre(), is(entidad.getNombre()));

        MultivaluedMap<String, String> parametros = new MultivaluedMapImpl();
        parametros.add("nombre", entidad.getNombre());
        // The search body, read as text, must contain the generated name.
        assertThat(hacerGet(RECURSO, parametros).getEntity(String.class), containsString(entidad.getNombre()));
    }

    @Test
    public void debeRechazarAlUsuarioSinPermiso() throws Exception {
        // Configured with no permissions at all.
        configurarUsuarioConPermisos(usuario);

        assertThat(hacerPost(RECURSO, new EntidadEjemploBuilder().generar()).getStatus(), is(401));
    }

    @Test
    public void debeResponderErrorDeValidacionConElMensajeDelCampo() throws Exception {
        configurarUsuarioConPermisos(usuario, PERMISO);

        // An empty `nombre` triggers `NotEmpty`. The 400 body is the list built by
        // `MapeadorErroresValidacion`, so it carries the entity's message.
        ClientResponse respuesta = hacerPost(RECURSO, new EntidadEjemploBuilder().con(b -> b.nombre = "").generar());
        assertThat(respuesta.getStatus(), is(400));
        assertThat(respuesta.getEntity(String.class), containsString("El campo es obligatorio"));
    }
}

/*
 * Base for JUnit integration tests that start a Dropwizard application from the
 * test-integracion.yml classpath resource and send it JSON requests over HTTPS through a Jersey
 * client. When the persistence configuration names a database, each test opens a Hibernate session
 * from the subclass's factory and binds it to ManagedSessionContext before running, then unbinds
 * it afterwards. Every HTTP helper builds its request through construirRecursoWeb, which takes the
 * port from the running application's configuration.
 */
package ec.gob.senescyt.sniese.commons.tests;

import com.google.common.io.Resources;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.applications.DecoradorAplicacion;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.core.EntidadBase;

import io.dropwizard.testing.junit.DropwizardAppRule;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang.RandomStringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.context.internal.ManagedSessionContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;

public abstract class AbstractIntegrationTest<T extends ConfiguracionSnieseBase, A extends DecoradorAplicacion<T>> {
    /**
     * Created once in the constructor, so each test class runs against a single application class.
     */
    private final DropwizardAppRule<T> rule;
    protected static final String CONFIGURACION = "test-integracion.yml";

    protected SessionFactory sessionFactory;
    protected Session session;

    protected final Client client = new Client();
    protected String defaultSchema;

    public AbstractIntegrationTest(Class<A> applicationClass) {
        rule = new DropwizardAppRule<T>(applicationClass, resourceFilePath(CONFIGURACION));
    }

    /**
     * Because the rule wraps each test, the application and its configuration are already
     * available when setUp runs.
     */
    @Rule
    public DropwizardAppRule<T> getRule() {
        return rule;
    }

    /**
     * Resolves a classpath resource to an absolute file path, returning null if its URL cannot be
     * converted to a URI.
     */
    protected static String resourceFilePath(String resourceClassPathLocation) {
        try {
            return new File(Resources.getResource(resourceClassPathLocation).toURI()).getAbsolutePath();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Without a configured database, sessionFactory, session and defaultSchema all stay null.
     */
    @Before
    public void setUp() throws Exception {
        if (getRule().getConfiguration().getConfiguracionPersistente().getDatabase() != null) {
            this.defaultSchema = getRule().getConfiguration().getConfiguracionPersistente().getDefaultSchema();
            this.sessionFactory = getSessionFactory();
            this.session = sessionFactory.openSession();
            // Binding makes sessionFactory.getCurrentSession() return this session in the code
            // under test.
            ManagedSessionContext.bind(session);
        }
    }

    /**
     * Called only when a database is configured, after the application has started.
     */
    protected abstract SessionFactory getSessionFactory();

    @After
    public void tearDown() {
        // Removes the session that setUp bound for this factory.
        ManagedSessionContext.unbind(sessionFactory);
    }

    protected ClientResponse hacerPost(String recurso, EntidadBase entidad) {
        return construirRecursoWeb(recurso,null).post(ClientResponse.class, entidad);
    }

    /**
     * Takes any body type, such as maps or JSON nodes, and sends it with the same JSON content
     * type as the entity overload.
     */
    protected ClientResponse hacerPost(String recurso, Object entidad) {
        return construirRecursoWeb(recurso,null).post(ClientResponse.class, entidad);
    }

    protected ClientResponse hacerPut(String recurso, EntidadBase entidad) {
        return construirRecursoWeb(recurso,null).put(ClientResponse.class, entidad);
    }

    protected ClientResponse hacerPut(String recurso, List<EntidadBase> entidades) {
        return construirRecursoWeb(recurso,null).put(ClientResponse.class, entidades);
    }

    protected ClientResponse hacerDelete(String recurso) {
        return construirRecursoWeb(recurso,null).delete(ClientResponse.class);
    }

    /**
     * Each map entry becomes a query parameter appended to the URL.
     */
    protected ClientResponse hacerGet(String recurso, MultivaluedMap<String, String> parametros) {
        return construirRecursoWeb(recurso, parametros).get(ClientResponse.class);
    }

    protected ClientResponse hacerGet(String recurso) {
        return construirRecursoWeb(recurso,null).get(ClientResponse.class);
    }

    /**
     * The Authorization header carries ten random letters, generated anew on every request.
     */
    private WebResource.Builder construirRecursoWeb(String recurso, MultivaluedMap<String, String> parametros){
        WebResource resource = this.client.resource(getURL(recurso));

        // A null map adds no query string.
        if(parametros != null){
            resource = resource.queryParams(parametros);
        }
        return resource.
                header("Content-Type", "application/json")
                .header("Authorization", RandomStringUtils.randomAlphabetic(10));
    }

    protected String getURL(String recurso) {
        T configuration = getRule().getConfiguration();
        return String.format("https://localhost:%s/%s", configuration.getPuertoHttps(), recurso);
    }
}

/*
 * Base for unit tests of an AplicacionSniese with a mocked Dropwizard Environment whose jersey()
 * returns a mocked JerseyEnvironment. setUp wraps the subclass's application in a Mockito spy,
 * stubs out filter and validation-mapper registration, and keeps ejecutar real, so tests can run
 * ejecutar and verify what it registers on the mocks.
 */
package ec.gob.senescyt.sniese.commons.tests;

import ec.gob.senescyt.sniese.commons.applications.AplicacionSniese;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

import io.dropwizard.jersey.setup.JerseyEnvironment;
import io.dropwizard.setup.Environment;

import org.junit.Before;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

import static org.mockito.Mockito.doCallRealMethod;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.when;

public abstract class AbstractMicroservicioAplicacionTest {
    @Mock
    protected Environment ambiente;
    @Mock
    protected JerseyEnvironment jersey;

    protected AplicacionSniese aplicacionEspia;

    @Before
    public void setUp() throws Exception {
        MockitoAnnotations.initMocks(this);
        when(ambiente.jersey()).thenReturn(jersey);

        aplicacionEspia = Mockito.spy(getAplicacion());
        // The stubs match only arguments equal to these, so getConfiguracion must return an equal
        // object each time it is called.
        doNothing().when(aplicacionEspia).registrarFiltros(getConfiguracion(), ambiente);
        doNothing().when(aplicacionEspia).registrarValidacionExceptionMappers(ambiente);
        doCallRealMethod().when(aplicacionEspia).ejecutar(getConfiguracion(), ambiente);
    }

    public abstract ConfiguracionSnieseBase getConfiguracion();

    public abstract AplicacionSniese getAplicacion();
}

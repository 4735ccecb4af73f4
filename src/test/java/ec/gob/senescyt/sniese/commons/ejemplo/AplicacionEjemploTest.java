/*
 * Unit test that calls only `ejecutar` on the inherited `aplicacionEspia` with the inherited
 * `ambiente`, then verifies that `jersey` received a `RecursoEjemplo` registration.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.applications.AplicacionSniese;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.tests.AbstractMicroservicioAplicacionTest;

import org.junit.Test;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;

public class AplicacionEjemploTest extends AbstractMicroservicioAplicacionTest {
    private final ConfiguracionEjemplo configuracion = new ConfiguracionEjemplo();

    @Override
    public ConfiguracionSnieseBase getConfiguracion() {
        return configuracion;
    }

    @Override
    public AplicacionSniese getAplicacion() {
        return new AplicacionEjemplo();
    }

    @Test
    public void debeRegistrarElRecurso() throws Exception {
        // Calling `ejecutar` directly skips filter and mapper setup, so only the sample's own
        // registration is exercised.
        aplicacionEspia.ejecutar(configuracion, ambiente);

        verify(jersey).register(any(AplicacionEjemplo.RecursoEjemplo.class));
    }
}

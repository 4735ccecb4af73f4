/*
 * Checks that a generated `EntidadEjemplo` survives a JSON round trip through the inherited
 * `verificarSerializacion`.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.tests.SerializacionBaseTest;

import org.junit.Test;

public class SerializacionEjemploTest extends SerializacionBaseTest {
    @Test
    public void debeSerializarYDeserializarLaEntidad() throws Exception {
        verificarSerializacion(new EntidadEjemploBuilder().generar(), EntidadEjemplo.class);
    }
}

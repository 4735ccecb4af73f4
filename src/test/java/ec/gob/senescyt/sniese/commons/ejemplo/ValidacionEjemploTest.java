/*
 * Validation test for `EntidadEjemplo`: an empty `nombre` must give the required-field error, and
 * a random default name no errors.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.tests.ValidacionBaseTest;

import org.junit.Test;

public class ValidacionEjemploTest extends ValidacionBaseTest<EntidadEjemplo> {
    @Test
    public void debeExigirElNombre() {
        validarCampoConMensajeDeError(new EntidadEjemploBuilder().con(b -> b.nombre = CAMPO_CADENA_VACIA).generar(),
                MENSAJE_ERROR_CAMPO_OBLIGATORIO);
        validarCampoSinMensajesDeError(new EntidadEjemploBuilder().generar());
    }
}

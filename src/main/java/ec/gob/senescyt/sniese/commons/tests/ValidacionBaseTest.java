/*
 * Helpers for Bean Validation tests that run the default validator on a model and assert the
 * number of constraint violations and, on failure, their message.
 */
package ec.gob.senescyt.sniese.commons.tests;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

public class ValidacionBaseTest<T> {
    protected static final String CAMPO_CADENA_VACIA = "";
    protected static final String MENSAJE_ERROR_CAMPO_OBLIGATORIO = "El campo es obligatorio";

    protected static final int CANTIDAD_ERRORES_CUANDO_VALIDACION_FALLA = 1;
    protected static final int CANTIDAD_ERRORES_CUANDO_VALIDACION_PASA = 0;

    protected Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Passes only when the model violates no constraint at all.
     */
    protected void validarCampoSinMensajesDeError(T modelo) {
        Set<ConstraintViolation<T>> erroresValidacion = validator.validate(modelo);
        assertThat(erroresValidacion.size(), is(CANTIDAD_ERRORES_CUANDO_VALIDACION_PASA));
    }

    /**
     * Requires exactly one violation; two violations fail even if one of them has the expected
     * message.
     */
    protected void validarCampoConMensajeDeError(T modelo, String mensaje) {
        Set<ConstraintViolation<T>> erroresValidacion = validator.validate(modelo);
        assertThat(erroresValidacion.size(), is(CANTIDAD_ERRORES_CUANDO_VALIDACION_FALLA));
        // With exactly one violation, the iterator's first element is that violation.
        assertThat(erroresValidacion.iterator().next().getMessage(), is(mensaje));
    }
}

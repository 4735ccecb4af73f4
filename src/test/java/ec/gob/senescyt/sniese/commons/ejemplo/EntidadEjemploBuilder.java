/*
 * Test builder producing `EntidadEjemplo` with a random ten-letter `nombre`; tests override the
 * public field through `con` before `generar`.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.tests.builders.AbstractBaseBuilder;

import org.apache.commons.lang.RandomStringUtils;

public class EntidadEjemploBuilder extends AbstractBaseBuilder<EntidadEjemploBuilder, EntidadEjemplo> {
    public String nombre = RandomStringUtils.randomAlphabetic(10);

    @Override
    public EntidadEjemploBuilder getBuilder() {
        return this;
    }

    @Override
    public EntidadEjemplo generar() {
        return new EntidadEjemplo(nombre);
    }
}

/*
 * Round-trip check for entities: it writes the entity to JSON with Dropwizard's Jackson mapper,
 * reads it back as tClass and asserts that every field matches by reflection.
 */
package ec.gob.senescyt.sniese.commons.tests;

import com.fasterxml.jackson.databind.ObjectMapper;

import ec.gob.senescyt.sniese.commons.core.EntidadBase;

import io.dropwizard.jackson.Jackson;

import java.io.IOException;

import org.unitils.reflectionassert.ReflectionAssert;

public class SerializacionBaseTest {
    public <A extends EntidadBase, T extends EntidadBase> void verificarSerializacion(A entidad, Class<T> tClass) throws IOException {
        ObjectMapper mapper = Jackson.newObjectMapper();
        String entidadSerializada= mapper.writeValueAsString(entidad);
        // tClass may differ from the entity's runtime class, for example a concrete subtype.
        T entidadDeserializada = mapper.readValue(entidadSerializada, tClass);

        ReflectionAssert.assertReflectionEquals(entidad, entidadDeserializada);
    }
}

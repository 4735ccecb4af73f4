/*
 * Test helper that writes a field by reflection. Only fields declared on the object's own class
 * are found, so inherited fields raise `NoSuchFieldException`.
 */
package ec.gob.senescyt.sniese.commons.tests.helpers;

import java.lang.reflect.Field;

public class InicializadorPropiedades {
    public static void asignar(Object objeto, String nombreCampo, Object valor) throws NoSuchFieldException, IllegalAccessException {
        Field campo = objeto.getClass().getDeclaredField(nombreCampo);
        campo.setAccessible(true);
        campo.set(objeto, valor);
    }
}

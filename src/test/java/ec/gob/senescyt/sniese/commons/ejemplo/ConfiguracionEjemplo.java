/*
 * Sample configuration that adds nothing to the base, used as the sample application's type
 * parameter.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

public class ConfiguracionEjemplo extends ConfiguracionSnieseBase {
}

/*
 * Contract for a Dropwizard application whose startup is split into three steps: filter
 * registration, validation exception mapping and the service's own setup.
 */
package ec.gob.senescyt.sniese.commons.applications;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

import io.dropwizard.setup.Environment;

public interface AplicacionSniese<T extends ConfiguracionSnieseBase> {
    void registrarFiltros(T configuracion, Environment ambiente);

    void registrarValidacionExceptionMappers(Environment ambiente);

    void ejecutar(T configuracion, Environment ambiente) throws Exception;
}

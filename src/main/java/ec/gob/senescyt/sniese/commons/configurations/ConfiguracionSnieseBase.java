/*
 * Base Dropwizard configuration shared by the services. It adds persistence and security sections
 * and a helper that finds the HTTPS port among the application connectors.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.Configuration;
import io.dropwizard.jetty.ConnectorFactory;
import io.dropwizard.jetty.HttpsConnectorFactory;
import io.dropwizard.server.DefaultServerFactory;

import javax.validation.Valid;

public class ConfiguracionSnieseBase extends Configuration {
    @Valid
    @JsonProperty
    private ConfiguracionPersistente configuracionPersistente = new ConfiguracionPersistente();

    @Valid
    @JsonProperty
    private ConfiguracionSegura configuracionSegura;

    public ConfiguracionPersistente getConfiguracionPersistente() {
        return configuracionPersistente;
    }

    public ConfiguracionSegura getConfiguracionSegura() {
        return configuracionSegura;
    }

    public int getPuertoHttps() {
        // Casts to `DefaultServerFactory`, so any other server factory type fails with
        // `ClassCastException`. Returns the first HTTPS connector's port.
        for (ConnectorFactory conector : ((DefaultServerFactory) getServerFactory()).getApplicationConnectors()) {
            if (conector instanceof HttpsConnectorFactory) {
                return ((HttpsConnectorFactory) conector).getPort();
            }
        }
        throw new IllegalStateException("El servidor no tiene un conector https");
    }
}

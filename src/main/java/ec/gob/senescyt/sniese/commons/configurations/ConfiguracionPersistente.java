/*
 * Persistence section of the configuration: a Dropwizard `DataSourceFactory`, validated through
 * `@Valid`, and a default schema name.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.db.DataSourceFactory;

import javax.validation.Valid;

public class ConfiguracionPersistente {
    @Valid
    @JsonProperty
    private DataSourceFactory database;

    @JsonProperty
    private String defaultSchema;

    public DataSourceFactory getDatabase() {
        return database;
    }

    public String getDefaultSchema() {
        return defaultSchema;
    }
}

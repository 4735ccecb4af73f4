/*
 * Security section of the configuration; `ubicacionIni`, the Shiro INI location, must be non-empty
 * whenever the section exists.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.hibernate.validator.constraints.NotEmpty;

public class ConfiguracionSegura {
    @NotEmpty
    @JsonProperty
    private String ubicacionIni;

    public String getUbicacionIni() {
        return ubicacionIni;
    }
}

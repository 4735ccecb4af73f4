/*
 * Hibernate entity behind the sample resource, with a generated id and a required `nombre`.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import com.fasterxml.jackson.annotation.JsonProperty;

import ec.gob.senescyt.sniese.commons.core.EntidadBase;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
public class EntidadEjemplo extends EntidadBase {
    @Id
    @GeneratedValue
    @JsonProperty
    private Long id;

    /**
     * An empty or null `nombre` fails validation with this message, which the tests look for.
     */
    @NotEmpty(message = "El campo es obligatorio")
    @JsonProperty
    private String nombre;

    /**
     * No-argument constructor used when Hibernate or Jackson create instances.
     */
    public EntidadEjemplo() {
    }

    public EntidadEjemplo(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}

/*
 * Minimal view of a user that exposes only the user name.
 */
package ec.gob.senescyt.sniese.commons.security;

public interface Usuario {
    String getNombreUsuario();
}

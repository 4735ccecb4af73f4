/*
 * Immutable principal built by `SeguridadRealm` after validation. It keeps the returned name and
 * the raw token so permission lookups can resend the token.
 */
package ec.gob.senescyt.sniese.commons.security;

public class UsuarioAutenticado implements Usuario {
    private final String nombreUsuario;
    private final String token;

    public UsuarioAutenticado(String nombreUsuario, String token) {
        this.nombreUsuario = nombreUsuario;
        this.token = token;
    }

    @Override
    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public String getToken() {
        return token;
    }
}

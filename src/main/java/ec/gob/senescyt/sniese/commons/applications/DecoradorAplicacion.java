/*
 * Base Dropwizard application that fixes the startup order of every service. `run` first installs
 * Shiro filtering, but only when a security section is configured. It then replaces Dropwizard's
 * default constraint-violation mapper with one that returns field and message pairs. Only after
 * both steps does it hand over to the subclass's `ejecutar`. A subclass that overrides `run` skips
 * both common steps unless it calls them itself.
 */
package ec.gob.senescyt.sniese.commons.applications;

import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

import io.dropwizard.Application;
import io.dropwizard.jersey.validation.ConstraintViolationExceptionMapper;
import io.dropwizard.setup.Environment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.shiro.web.env.EnvironmentLoader;
import org.apache.shiro.web.env.EnvironmentLoaderListener;
import org.apache.shiro.web.servlet.ShiroFilter;

public abstract class DecoradorAplicacion<T extends ConfiguracionSnieseBase> extends Application<T> implements AplicacionSniese<T> {
    @Override
    public void run(T configuracion, Environment ambiente) throws Exception {
        // The common filter and mapper setup runs before `ejecutar`, so the subclass's own
        // registration always comes last.
        registrarFiltros(configuracion, ambiente);
        registrarValidacionExceptionMappers(ambiente);
        ejecutar(configuracion, ambiente);
    }

    @Override
    public void registrarFiltros(T configuracion, Environment ambiente) {
        // Without a `configuracionSegura` section, no Shiro listener or filter is installed, so
        // requests reach the resources without authentication.
        if (configuracion.getConfiguracionSegura() != null) {
            // Shiro's `EnvironmentLoaderListener` reads this servlet init parameter to locate the
            // INI file.
            ambiente.servlets().setInitParameter(EnvironmentLoader.CONFIG_LOCATIONS_PARAM,
                    configuracion.getConfiguracionSegura().getUbicacionIni());
            ambiente.servlets().addServletListeners(new EnvironmentLoaderListener());
            // Maps the filter to every path for all dispatcher types; the `true` flag matches it
            // after any filter mappings already declared.
            ambiente.servlets().addFilter("ShiroFilter", new ShiroFilter())
                    .addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, "/*");
        }
    }

    @Override
    public void registrarValidacionExceptionMappers(Environment ambiente) {
        // Removes Dropwizard's own `ConstraintViolationExceptionMapper` from the Jersey
        // singletons, so it cannot compete with `MapeadorErroresValidacion` for the same
        // exception.
        Iterables.removeIf(ambiente.jersey().getResourceConfig().getSingletons(),
                Predicates.instanceOf(ConstraintViolationExceptionMapper.class));
        ambiente.jersey().register(new MapeadorErroresValidacion());
    }

    /**
     * Turns bean validation failures into a JSON list of field and message pairs.
     */
    public static class MapeadorErroresValidacion implements ExceptionMapper<ConstraintViolationException> {
        @Override
        public Response toResponse(ConstraintViolationException excepcion) {
            List<Map<String, String>> errores = new ArrayList<>();
            for (ConstraintViolation<?> violacion : excepcion.getConstraintViolations()) {
                // One entry per violation. For example, an empty `nombre` on `EntidadEjemplo`
                // gives the property path paired with "El campo es obligatorio".
                errores.add(ImmutableMap.of("campo", violacion.getPropertyPath().toString(),
                        "mensaje", violacion.getMessage()));
            }
            // Always answers 400 with a JSON array; an exception carrying no violations yields an
            // empty array.
            return Response.status(Response.Status.BAD_REQUEST).type(MediaType.APPLICATION_JSON).entity(errores).build();
        }
    }
}

/*
 * Sample service built on `DecoradorAplicacion`. A Hibernate bundle over `EntidadEjemplo` takes
 * its data source from the persistence section, and `ejecutar` registers a JSON resource at
 * "ejemplos" that saves entities and searches them by name. The session factory exists only after
 * the bundle has run, so it is read inside `ejecutar` and exposed to integration tests through
 * `getSessionFactory`.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.applications.DecoradorAplicacion;

import io.dropwizard.db.DataSourceFactory;
import io.dropwizard.hibernate.HibernateBundle;
import io.dropwizard.hibernate.UnitOfWork;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.util.List;

import javax.validation.Valid;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class AplicacionEjemplo extends DecoradorAplicacion<ConfiguracionEjemplo> {
    /**
     * The bundle must be added in `initialize`; Dropwizard runs it before `run`, and that is when
     * it builds the `SessionFactory`.
     */
    private final HibernateBundle<ConfiguracionEjemplo> hibernate = new HibernateBundle<ConfiguracionEjemplo>(EntidadEjemplo.class) {
        @Override
        public DataSourceFactory getDataSourceFactory(ConfiguracionEjemplo configuracion) {
            return configuracion.getConfiguracionPersistente().getDatabase();
        }
    };

    @Override
    public void initialize(Bootstrap<ConfiguracionEjemplo> bootstrap) {
        bootstrap.addBundle(hibernate);
    }

    @Override
    public void ejecutar(ConfiguracionEjemplo configuracion, Environment ambiente) {
        // By the time `run` calls `ejecutar`, the bundle has already created the session factory
        // passed here.
        ambiente.jersey().register(new RecursoEjemplo(hibernate.getSessionFactory()));
    }

    /**
     * Returns the bundle's factory, which is only available once the application has been run.
     */
    public SessionFactory getSessionFactory() {
        return hibernate.getSessionFactory();
    }

    @Path("ejemplos")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public static class RecursoEjemplo {
        private final SessionFactory sessionFactory;

        public RecursoEjemplo(SessionFactory sessionFactory) {
            this.sessionFactory = sessionFactory;
        }

        @POST
        @UnitOfWork
        public EntidadEjemplo crear(@Valid EntidadEjemplo entidad) {
            // `@UnitOfWork` opens the session and transaction around the call; the same entity
            // instance is returned after saving.
            sessionFactory.getCurrentSession().save(entidad);
            return entidad;
        }

        @GET
        @UnitOfWork
        public List buscar(@QueryParam("nombre") String nombre) {
            // Returns every entity whose `nombre` equals the query parameter exactly, as an
            // untyped list serialized to JSON.
            return sessionFactory.getCurrentSession().createCriteria(EntidadEjemplo.class)
                    .add(Restrictions.eq("nombre", nombre)).list();
        }
    }
}

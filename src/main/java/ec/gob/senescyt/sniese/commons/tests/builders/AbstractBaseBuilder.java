/*
 * Base for fluent builders that produce a U.
 */
package ec.gob.senescyt.sniese.commons.tests.builders;

import java.util.function.Consumer;

public abstract class AbstractBaseBuilder<T extends AbstractBaseBuilder, U> {
    public abstract T getBuilder();

    public abstract U generar();

    /**
     * Runs the consumer on getBuilder(), then returns that builder so calls can chain.
     */
    public T con(Consumer<T> propiedad) {
        propiedad.accept(getBuilder());
        return getBuilder();
    }
}

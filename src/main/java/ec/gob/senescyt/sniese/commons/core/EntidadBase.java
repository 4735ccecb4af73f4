/*
 * Empty abstract parent giving persistent entities a common type, with no state or behavior.
 */
package ec.gob.senescyt.sniese.commons.core;

public abstract class EntidadBase {
}

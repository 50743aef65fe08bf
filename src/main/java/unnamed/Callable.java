/*
 * Marker interface: an EngineArgType that adds no methods.
 */
package unnamed;

public interface Callable extends EngineArgType {
}

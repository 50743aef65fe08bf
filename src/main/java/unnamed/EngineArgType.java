/*
 * Empty marker interface, extended by Callable and IndexedArg.
 */
package unnamed;

public interface EngineArgType {
}

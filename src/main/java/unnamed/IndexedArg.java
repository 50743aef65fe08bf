/*
 * An EngineArgType that reports an int index.
 */
package unnamed;

public interface IndexedArg extends EngineArgType {
    int index();
}

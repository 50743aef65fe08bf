/*
 * A subtype of EngineArgType that declares no members of its own.
 */
package unnamed;

public interface ThreeArg extends EngineArgType {
}

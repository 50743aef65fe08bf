/*
 * Empty marker interface; JavaClassHolder implements it.
 */
package unnamed;

public interface ClassHandle {
}

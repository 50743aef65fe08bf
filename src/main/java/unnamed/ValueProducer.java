/*
 * An interface with a single method returning an untyped computed value.
 */
package unnamed;

public interface ValueProducer {
    Object computeValue();
}

/*
 * A continuation resumed with one result object.
 */
package unnamed;

public interface ContinuationBase {
    void resumeWith(Object result);
}

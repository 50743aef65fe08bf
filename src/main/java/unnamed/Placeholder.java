/*
 * A holder of three untyped references, each fixed at construction.
 */
package unnamed;

public final class Placeholder {
    public final Object first;
    public final Object second;
    public final Object third;

    public Placeholder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

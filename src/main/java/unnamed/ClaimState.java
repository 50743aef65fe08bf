/*
 * Immutable name and kind pair. toString shows only the name, in angle brackets, for example
 * <idle>.
 */
package unnamed;

public final class ClaimState {
    public final String name;
    public final int kind;

    public ClaimState(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}

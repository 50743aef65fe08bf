/*
 * One engine flag, known by its name.
 */
package unnamed;

public final class EngineFlag {
    public final String name;

    public EngineFlag(String name) {
        this.name = name;
    }
}

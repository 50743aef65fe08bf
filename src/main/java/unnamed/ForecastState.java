/*
 * Immutable holder for a single int id.
 */
package unnamed;

public final class ForecastState {
    public final int id;

    public ForecastState(int id) {
        this.id = id;
    }
}

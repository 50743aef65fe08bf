/*
 * One key and value pair, as StatusMapBuilder puts it into its map.
 */
package unnamed;

public final class StatusEntry {
    public final String key;
    public final Object value;

    public StatusEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}

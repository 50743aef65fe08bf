/*
 * Base of the keyed-block parcel readers and writers, with the three caches that nested slices
 * share.
 */
package unnamed;

public abstract class ParcelWriter {
    public final ArrayStack readCache;
    public final ArrayStack writeCache;
    public final ArrayStack parcelizerCache;

    public ParcelWriter(ArrayStack readCache, ArrayStack writeCache, ArrayStack parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract ParcelWriter slice();

    public abstract boolean skipToKey(int key);

    public abstract void beginBlock(int key);
}

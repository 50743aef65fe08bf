/*
 * Lays out keyed blocks in a Parcel and reads them back. Each block starts with an int size and an
 * int key. beginBlock writes a zero size as a placeholder, records the block's start in offsets,
 * and on the next call seeks back to patch that size with the distance to the current position.
 * skipToKey walks these headers from readPos, jumping ahead by each size. slice returns a nested
 * reader over the current block with a deeper prefix and the same three caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelKeyedBlocks extends ParcelWriter {
    public final SparseIntArray offsets;
    public final Parcel parcel;
    public final String prefix;
    public final int startPos;
    public final int endPos;
    public int readPos;
    public int openKey;
    public int peekedKey;

    public ParcelKeyedBlocks(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayStack(), new ArrayStack(), new ArrayStack());
    }

    public ParcelKeyedBlocks(Parcel parcel, int startPos, int endPos, String prefix,
            ArrayStack readCache, ArrayStack writeCache, ArrayStack parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.offsets = new SparseIntArray();
        this.openKey = -1;
        this.peekedKey = -1;
        this.parcel = parcel;
        this.startPos = startPos;
        this.endPos = endPos;
        this.readPos = startPos;
        this.prefix = prefix;
    }

    @Override
    public ParcelKeyedBlocks slice() {
        return new ParcelKeyedBlocks(parcel,
                parcel.dataPosition(),
                readPos == startPos ? endPos : readPos,
                prefix + "  ",
                readCache, writeCache, parcelizerCache);
    }

    @Override
    public boolean skipToKey(int key) {
        while (readPos < endPos) {
            if (peekedKey == key) {
                return true;
            }
            // Blocks are written in ascending key order, so a search stops once the peeked key is
            // past the wanted one.
            if (peekedKey > key) {
                return false;
            }
            parcel.setDataPosition(readPos);
            int size = parcel.readInt();
            peekedKey = parcel.readInt();
            readPos = size + readPos;
        }
        return peekedKey == key;
    }

    @Override
    public void beginBlock(int key) {
        if (openKey >= 0) {
            int offset = offsets.get(openKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // A block opened at 100 with the position now at 120 gets a size of 20, which includes
            // its 8-byte header, so readPos plus size lands on the next header.
            parcel.writeInt(dataPosition - offset);
            parcel.setDataPosition(dataPosition);
        }
        openKey = key;
        offsets.put(key, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}

// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.bloom;

import java.nio.charset.StandardCharsets;

import com.google.common.hash.Hashing;

/**
 * A Bloom filter with hashCount hash functions over bit storage that subclasses supply (getBit,
 * setBit), e.g. a Redis bitmap. The i-th hash is Murmur3-32 seeded with i, so positions are the
 * same in every JVM.
 */
public abstract class AbstractMultiHashBloomFilter {
    protected final int hashCount;
    protected final int size;

    protected AbstractMultiHashBloomFilter(int hashCount, int size) {
        if (hashCount <= 0 || size <= 0) {
            throw new IllegalArgumentException("hashCount and size must be positive");
        }
        this.hashCount = hashCount;
        this.size = size;
    }

    protected abstract boolean getBit(int position);

    protected abstract void setBit(int position);

    /** The hashCount bit positions of the data, each in [0, size). */
    protected int[] hash(String data) {
        int[] positions = new int[hashCount];
        for (int i = 0; i < hashCount; i++) {
            positions[i] = Math.abs(hash(data, i) % size);
        }
        return positions;
    }

    /** The i-th hash of the data. */
    protected int hash(String data, int i) {
        return Hashing.murmur3_32(i).hashString(data, StandardCharsets.UTF_8).asInt();
    }

    /** Sets the data's bits; true when at least one was not set before (the data was new). */
    public boolean add(String data) {
        boolean added = false;
        for (int position : hash(data)) {
            if (!getBit(position)) {
                setBit(position);
                added = true;
            }
        }
        return added;
    }

    /** False when the data was surely never added; true when it probably was. */
    public boolean contains(String data) {
        for (int position : hash(data)) {
            if (!getBit(position)) {
                return false;
            }
        }
        return true;
    }
}

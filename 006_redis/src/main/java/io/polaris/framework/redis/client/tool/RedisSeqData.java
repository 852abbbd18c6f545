/*
 * Immutable result of a sequence call, holding the counter value and an optional period suffix;
 * toString(int) renders the suffix followed by the zero-padded number.
 */
package io.polaris.framework.redis.client.tool;

import io.polaris.core.string.Strings;

public class RedisSeqData {

    private final Long seq;
    private final String date;

    public RedisSeqData(Long seq, String date) {
        this.date = date;
        this.seq = seq;
    }

    public RedisSeqData(Long seq) {
        this(seq, null);
    }

    /**
     * Left-pads seq with zeros to minSeqSize, so seq 7 with size 4 gives 0007, which is prefixed
     * by date when one is set; seq must not be null because it is unboxed.
     */
    public String toString(int minSeqSize) {
        if (date != null) {
            return date + Strings.padStart(Long.toString(seq), minSeqSize, '0');
        } else {
            return Strings.padStart(Long.toString(seq), minSeqSize, '0');
        }
    }

    public Long getSeq() {
        return this.seq;
    }

    public String getDate() {
        return this.date;
    }

    @Override
    public String toString() {
        return "RedisSeqData(seq=" + this.seq + ", date=" + this.date + ")";
    }
}

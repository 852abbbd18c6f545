/*
 * Carries the SHA of the loaded sequence script along with the counter value and period suffix, so
 * a caller can pass the SHA into its next call; toSeqData drops the SHA.
 */
package io.polaris.framework.redis.client.tool;

public class RedisSeqLuaData {

    private final String luaSha;
    private final Long seq;
    private final String date;

    /**
     * RedisSequence passes a null SHA here when it increments the counter without the script.
     */
    public RedisSeqLuaData(String luaSha, Long seq) {
        this(luaSha, seq, null);
    }

    public RedisSeqLuaData(String luaSha, Long seq, String date) {
        this.date = date;
        this.luaSha = luaSha;
        this.seq = seq;
    }

    public RedisSeqData toSeqData() {
        return new RedisSeqData(seq, date);
    }

    /**
     * Uses the given suffix in place of the stored date; RedisSequence passes the formatted period
     * here because the script path builds this object without one.
     */
    public RedisSeqData toSeqData(String date) {
        return new RedisSeqData(seq, date);
    }

    public String toString(int minSeqSize) {
        return toSeqData().toString(minSeqSize);
    }

    public String getLuaSha() {
        return this.luaSha;
    }

    public Long getSeq() {
        return this.seq;
    }

    public String getDate() {
        return this.date;
    }

    @Override
    public String toString() {
        return "RedisSeqLuaData(luaSha=" + this.luaSha + ", seq=" + this.seq + ", date=" + this.date + ")";
    }
}

/*
 * Checks the sequence tool from the factory: counters that rise with each call. A counter is kept
 * either on the bare key, with no expiry, or on a separate key for each period, such as a day,
 * that expires at the end of that period. Results come back as RedisSeqData, whose toString pads
 * the counter to a given width and, for a period, puts the period's date in front.
 */
package io.polaris.framework.redis;

import io.polaris.framework.redis.client.RedisClientFactory;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;
import io.polaris.framework.redis.client.tool.RedisExpireType;
import io.polaris.framework.redis.client.tool.RedisSeqData;
import io.polaris.framework.redis.client.tool.RedisSequence;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.junit.jupiter.api.Assertions.*;

@ExtendWith(RedisHosts.class)
class RedisSequenceTest {

    @Test
    void foreverCountsOnTheBareKey() {
        RedisSequence sequence = RedisClientFactory.getInstance().getPrimary().getSequence();
        // The first call on a fresh key gives 1; a step of 5 then gives 1+5=6.
        assertEquals(1L, sequence.next("seq:f", RedisExpireType.FOREVER).getSeq());
        RedisSeqData data = sequence.next("seq:f", RedisExpireType.FOREVER, 5);
        assertEquals(6L, data.getSeq());
        // A FOREVER counter has no period, so it carries no date.
        assertNull(data.getDate());
        // Padding 6 to width 4 gives "0006".
        assertEquals("0006", data.toString(4));
        RedisPoolTemplate t = RedisClientFactory.getInstance().getPrimaryTemplate();
        assertEquals(-1L, t.ttl("seq:f"));
        // A step of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> sequence.next("seq:f", RedisExpireType.FOREVER, 0));
    }

    @Test
    void aSecondPeriodCounts() {
        RedisSequence sequence = RedisClientFactory.getInstance().getPrimary().getSequence();
        RedisSeqData data = sequence.next("seq:s", RedisExpireType.SECOND);
        assertEquals(1L, data.getSeq());
    }

    @Test
    void aPeriodGetsItsOwnKeyExpiringAtItsEnd() {
        RedisSequence sequence = RedisClientFactory.getInstance().getPrimary().getSequence();
        RedisPoolTemplate t = RedisClientFactory.getInstance().getPrimaryTemplate();
        Date now = new Date();
        // The day's key is the name with this yyyyMMdd string appended after a colon, as the ttl
        // lookup below uses.
        String today = new SimpleDateFormat("yyyyMMdd").format(now);
        assertEquals(1L, sequence.next("seq:d", RedisExpireType.DAY, now).getSeq());
        RedisSeqData second = sequence.next("seq:d", RedisExpireType.DAY, now);
        assertEquals(2L, second.getSeq());
        assertEquals(today, second.getDate());
        // The date of today, followed by the counter 2 padded to three digits, "002".
        assertEquals(today + "002", second.toString(3));
        Calendar end = Calendar.getInstance();
        end.setTime(now);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        long ttl = t.ttl("seq:d:" + today);
        // The seconds left until 23:59:59 on the day of now; the 2-second margin covers the
        // milliseconds that are not reset and the time spent between calls.
        long left = (end.getTimeInMillis() - now.getTime()) / 1000;
        assertTrue(ttl > 0 && Math.abs(ttl - left) <= 2, ttl + " vs " + left);

        // the next day counts afresh on its own key
        Date tomorrow = new Date(now.getTime() + 24L * 3600 * 1000);
        // A date 24 hours later falls on the next day, a different key, so counting starts again
        // at 1.
        RedisSeqData next = sequence.next("seq:d", RedisExpireType.DAY, tomorrow);
        assertEquals(1L, next.getSeq());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(tomorrow), next.getDate());

        // cluster: routed by the period's key
        RedisSequence clusterSeq = RedisClientFactory.getInstance().get("cluster").getSequence();
        // With HOUR on the cluster, both calls hit the same hour key and therefore the same node.
        assertEquals(1L, clusterSeq.next("seq:c", RedisExpireType.HOUR, now).getSeq());
        assertEquals(2L, clusterSeq.next("seq:c", RedisExpireType.HOUR, now).getSeq());
    }
}

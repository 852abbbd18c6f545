/*
 * Exercises the command methods of the primary template against the single server, and those of
 * the cluster template against the three-node cluster, checking each answer Redis gives. Both
 * templates are taken from the factory singleton when each test instance is created. The
 * extension's beforeAll runs before that, so the application already exists. Each test uses its
 * own key prefix and reads only what its own earlier steps wrote.
 */
package io.polaris.framework.redis;

import io.polaris.framework.redis.client.RedisClientFactory;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.params.GetExParams;
import redis.clients.jedis.params.StrAlgoLCSParams;
import redis.clients.jedis.params.XReadGroupParams;
import redis.clients.jedis.util.JedisClusterCRC16;

import static org.junit.jupiter.api.Assertions.*;

@ExtendWith(RedisHosts.class)
class RedisPoolTemplateTest {

    /**
     * Field initializers run for each test instance, after RedisHosts has started the application.
     */
    private final RedisPoolTemplate t = RedisClientFactory.getInstance().getPrimaryTemplate();
    private final RedisPoolTemplate cluster = RedisClientFactory.getInstance().getTemplate("cluster");

    @Test
    void stringsAndBits() {
        // With NX the value is set only when the key is absent, and EX gives it 100 seconds; the
        // second call finds the key and returns null.
        assertEquals("OK", t.set("tpl:s", "a", "NX", "EX", 100));
        assertNull(t.set("tpl:s", "b", "NX", "EX", 100));
        assertTrue(t.ttl("tpl:s") > 0);
        // getSet leaves "ab", append makes "abcd" with length 4, and substr 1..2 is inclusive,
        // which gives "bc".
        assertEquals("a", t.getSet("tpl:s", "ab"));
        assertEquals(4L, t.append("tpl:s", "cd"));
        assertEquals("bc", t.substr("tpl:s", 1, 2));
        // persist removes the expiry, which is why the ttl below is -1.
        assertEquals("abcd", t.getEx("tpl:s", GetExParams.getExParams().persist()));
        assertEquals(-1L, t.ttl("tpl:s"));
        assertEquals("abcd", t.getDel("tpl:s"));
        // incrBy on a missing key counts from 0, giving 5; decr then gives 4.
        assertEquals(5L, t.incrBy("tpl:n", 5));
        assertEquals(4L, t.decr("tpl:n"));
        t.psetex("tpl:p", 100000, "p");
        // mget keeps the request order, returns the counter as the string "4", and gives null for
        // the missing key.
        assertEquals(Arrays.asList("4", "p", null), t.mget(new String[]{"tpl:n", "tpl:p", "tpl:none"}));
        // The longest common subsequence of "ohmytext" and "mynewtext" is "mytext".
        assertEquals("mytext", t.strAlgoLCSStrings("ohmytext", "mynewtext", StrAlgoLCSParams.StrAlgoLCSParams()).getMatchString());

        // setbit returns the old bit, false on a new key; bit 7 is the last bit of the first byte,
        // so bitpos finds 7.
        assertFalse(t.setbit("tpl:bits", 7, true));
        assertTrue(t.getbit("tpl:bits", 7));
        assertEquals(1L, t.bitcount("tpl:bits"));
        assertEquals(7L, t.bitpos("tpl:bits", true));
        // INCRBY u8 at bit offset 8 works on the second byte, which is still 0, and returns the
        // new value 2.
        assertEquals(Arrays.asList(2L), t.bitfield("tpl:bits", "INCRBY", "u8", "8", "2"));
    }

    @Test
    void keysAndScan() {
        for (int i = 0; i < 30; i++) {
            t.set("tpl:k:" + i, "v");
        }
        // keys returns all 30 matches, while the scan is only asked for at least five.
        assertEquals(30, t.keys("tpl:k:*").size());
        assertTrue(t.scan("tpl:k:*", 5).size() >= 5);
        assertTrue(t.exists("tpl:k:0"));
        assertEquals("string", t.type("tpl:k:0"));
        assertEquals(1L, t.expire("tpl:k:0", 100));
        assertEquals(1L, t.persist("tpl:k:0"));
        assertEquals(1L, t.touch("tpl:k:0"));
        byte[] dump = t.dump("tpl:k:0");
        // TTL 0 restores with no expiry, and the replace variant overwrites the key with its own
        // dump.
        assertEquals("OK", t.restoreReplace("tpl:k:0", 0, dump));
        // move takes the key to database 1, so database 0 no longer has it.
        assertEquals(1L, t.move("tpl:k:1", 1));
        assertFalse(t.exists("tpl:k:1"));
        assertEquals(1L, t.unlink("tpl:k:2"));
        assertEquals(1L, t.del("tpl:k:3"));
        assertEquals("hi", t.echo("hi"));
        // TIME answers with seconds and microseconds, two entries.
        assertEquals(2, t.time().size());
    }

    @Test
    void hashesListsSetsAndSortedSets() {
        Map<String, String> h = new HashMap<>();
        h.put("a", "1");
        h.put("b", "2");
        // Adding two new fields returns 2; hincrBy then adds 2 to "1", giving 3.
        assertEquals(2L, t.hset("tpl:h", h));
        assertEquals(3L, t.hincrBy("tpl:h", "a", 2));
        assertEquals("3", t.hget("tpl:h", "a"));
        assertEquals(2, t.hgetAll("tpl:h").size());
        assertEquals(2, t.hscan("tpl:h", ScanParams.SCAN_POINTER_START, new ScanParams()).getResult().size());

        t.rpush("tpl:l", "b", "c");
        t.lpush("tpl:l", "a");
        // rpush appends b and c, and lpush puts a in front, giving a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), t.lrange("tpl:l", 0, -1));
        assertEquals(1L, t.lpos("tpl:l", "b"));
        // blpop answers with the key, then the element; the list is left with b and c, so brpop
        // takes c.
        assertEquals(Arrays.asList("tpl:l", "a"), t.blpop(1, "tpl:l"));
        assertEquals("c", t.brpop(1.0, "tpl:l").getElement());

        t.sadd("tpl:set", "3", "1", "2");
        // The answers follow the members' order: "1" is present and "9" is not.
        assertEquals(Arrays.asList(true, false), t.smismember("tpl:set", "1", "9"));
        // sort compares the members as numbers in ascending order unless told otherwise.
        assertEquals(Arrays.asList("1", "2", "3"), t.sort("tpl:set"));
        assertEquals(Arrays.asList("3", "2", "1"), t.sort("tpl:set", new SortingParams().desc()));
        assertEquals(3, t.sscan("tpl:set", ScanParams.SCAN_POINTER_START, new ScanParams()).getResult().size());

        t.zadd("tpl:z", 2, "b");
        t.zadd("tpl:z", 1, "a");
        // a's score goes from 1 to 1+4=5, so it now ranks after b, whose score is 2.
        assertEquals(5.0, t.zincrby("tpl:z", 4, "a"));
        assertEquals(Arrays.asList("b", "a"), t.zrange("tpl:z", 0, -1).stream().collect(Collectors.toList()));
        // Only b has a score between 0 and 3.
        assertEquals(Set.of("b"), t.zrangeByScore("tpl:z", 0, 3));
        assertEquals("b", t.zpopmin("tpl:z").getElement());
    }

    @Test
    void hyperLogLogGeoAndStreams() {
        t.pfadd("tpl:hll", "a", "b", "c", "a");
        // Four adds carry three distinct members, so the count is 3.
        assertEquals(3L, t.pfcount("tpl:hll"));

        t.geoadd("tpl:geo", 13.361389, 38.115556, "Palermo");
        t.geoadd("tpl:geo", 15.087269, 37.502669, "Catania");
        // The distance is checked to within 0.1 km.
        assertEquals(166.27, t.geodist("tpl:geo", "Palermo", "Catania", GeoUnit.KM), 0.1);
        // Within 100 km of longitude 15, latitude 37 lies only Catania.
        assertEquals(1, t.georadius("tpl:geo", 15, 37, 100, GeoUnit.KM).size());

        Map<String, String> fields = new HashMap<>();
        fields.put("f", "v");
        StreamEntryID id = t.xadd("tpl:x", StreamEntryID.NEW_ENTRY, fields);
        t.xadd("tpl:x", StreamEntryID.NEW_ENTRY, fields);
        assertEquals(2L, t.xlen("tpl:x"));
        // Null bounds cover the whole stream, and count 1 returns the first entry, the one added
        // first.
        assertEquals(id, t.xrange("tpl:x", null, null, 1).get(0).getID());
        // A group starting at ID 0-0 has both entries still to deliver; the read of one entry
        // below leaves one pending, which xack then clears.
        assertEquals("OK", t.xgroupCreate("tpl:x", "g", new StreamEntryID(), false));
        assertEquals(2L, t.xinfoStream("tpl:x").getLength());
        // doRedis hands a Jedis connection to the lambda, chosen by the given key.
        t.doRedis("tpl:x", jedis -> jedis.xreadGroup("g", "c", XReadGroupParams.xReadGroupParams().count(1), Collections.singletonMap("tpl:x", StreamEntryID.UNRECEIVED_ENTRY)));
        assertEquals(1L, t.xpending("tpl:x", "g").getTotal());
        assertEquals(1L, t.xack("tpl:x", "g", id));
    }

    @Test
    void clusterCommandsSpanSlotsAndNodes() {
        String[] keys = IntStream.range(0, 20).mapToObj(i -> "tplc:" + i).toArray(String[]::new);
        // This precondition makes sure the keys hash to more than one slot, so the multi-key calls
        // below really cross nodes.
        assertTrue(Arrays.stream(keys).map(JedisClusterCRC16::getSlot).distinct().count() > 1);
        for (String k : keys) {
            cluster.set(k, k + "!");
        }
        // The values come back in the order of the keys, even though they span slots.
        List<String> values = cluster.mget(keys);
        assertEquals(Arrays.stream(keys).map(k -> k + "!").collect(Collectors.toList()), values);
        // keys spread over all three masters: keys and scan visit every node
        assertEquals(20, cluster.keys("tplc:*").size());
        assertEquals(20, cluster.scan("tplc:*", 100).size());
        assertEquals(Set.of("{tag}a", "{tag}b"), setOfTagged());
        // commands JedisCluster lacks, routed by key
        cluster.setbit("tplc:bits", 3, true);
        assertEquals(3L, cluster.bitpos("tplc:bits", true));
        cluster.hset("tplc:h", "f", "v");
        assertEquals(1, cluster.hscan("tplc:h", ScanParams.SCAN_POINTER_START, new ScanParams()).getResult().size());
        // tplc:1 and tplc:0 may sit in different slots, so the dump and the restore are each
        // routed by their own key.
        assertEquals("OK", cluster.restoreReplace("tplc:0", 0, cluster.dump("tplc:1")));
        assertEquals("tplc:1!", cluster.get("tplc:0"));
        assertEquals(2, cluster.time().size());
        // The key passed to doRedis picks the node, so the lambda must work on that same key.
        assertEquals(3L, cluster.<Long>doRedis("tplc:n", jedis -> jedis.incrBy("tplc:n", 3)));
    }

    private Set<String> setOfTagged() {
        cluster.set("{tag}a", "1");
        cluster.set("{tag}b", "2");
        return cluster.scan("{tag}*", 10);
    }
}

/*
 * Runs each JsonPacket case once per JsonParserType. The cases cover round trips of an
 * ExchangeDto, reading and writing by path, head defaults, FileDto and FileListDto carried in JSON
 * text, rejection of bad input, and conversion of a packet parsed by the other parser.
 */
package io.polaris.framework.test.transfer;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;

import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.framework.core.fs.domain.FileListDto;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.springframework.util.StreamUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonPacketsTest {

    @ParameterizedTest
    @EnumSource(JsonParserType.class)
    void roundTripWithPathGetAndSet(JsonParserType type) {
        ExchangeDto dto = new ExchangeDto().head(new HeadDto().rpcCode("r1").errCode("A00000000000"));
        dto.setExt("name", "n1");
        JsonPacket packet = JsonPackets.serialize(dto, type);

        // ext entries sit beside head, and come back as ext entries
        JsonPacket parsed = JsonPackets.deserialize(packet.toJsonString(), type);
        assertEquals("n1", parsed.get("name", String.class));
        assertEquals("r1", parsed.get("head.rpcCode", String.class));
        ExchangeDto back = parsed.to(ExchangeDto.class);
        assertEquals("n1", back.getExt().get("name"));
        assertEquals("A00000000000", back.getHead().getErrCode());

        // paths: no intermediate nodes are created; arrays are padded
        assertFalse(parsed.set("a.b", 1));
        assertTrue(parsed.setObject("a"));
        assertTrue(parsed.set("a.b", 1));
        assertEquals(Integer.valueOf(1), parsed.get("a.b", Integer.class));
        // get converts on read, so the stored 1 comes back as either an Integer or a String.
        assertEquals("1", parsed.get("a.b", String.class));
        assertTrue(parsed.setArray("list"));
        // Writing index 2 into an empty array pads indexes 0 and 1 with null.
        assertTrue(parsed.set("list[2]", "x"));
        assertEquals(Arrays.asList(null, null, "x"), parsed.get("list", List.class));
        // An array index may also be given as a dotted segment.
        assertEquals("x", parsed.get("list.2", String.class));
        // A path through a missing node returns null instead of throwing.
        assertNull(parsed.get("missing.path", String.class));
        assertFalse(parsed.has("missing"));

        // head defaults and trade code
        JsonPacket request = JsonPackets.withDefaultsAndTradeCode(JsonPackets.deserialize("{\"v\":1}", type), "trade1");
        assertEquals("trade1", request.get("head.rpcCode", String.class));
        // withDefaults keeps an appId that is already in the head.
        assertEquals("A000", JsonPackets.withDefaults(JsonPackets.deserialize("{\"head\":{\"appId\":\"A000\"}}", type)).get("head.appId", String.class));
    }

    @ParameterizedTest
    @EnumSource(JsonParserType.class)
    void fileDtoAndFileListDtoTravelThroughJsonText(JsonParserType type) throws Exception {
        FileListDto files = new FileListDto();
        files.add(file("a.txt", "hello"));
        files.add(file("b.txt", "world"));
        // one element is written bare, so it is read back from an object rather than an array
        FileListDto single = new FileListDto();
        single.add(file("c.txt", "once"));
        Map<String, Object> body = new HashMap<>();
        body.put("file", file("a.txt", "hello"));
        body.put("files", files);
        body.put("single", single);
        // The whole map is written out as JSON text and read back with the same parser, so the
        // file contents travel inside the text.
        String text = JsonPackets.serialize(body, type).toJsonString();

        JsonPacket packet = JsonPackets.deserialize(text, type);
        FileDto back = packet.get("file", FileDto.class);
        assertEquals("a.txt", back.getFileName());
        assertEquals("hello", content(back));
        // list() returns the entries in the order they were added.
        List<FileDto> list = packet.get("files", FileListDto.class).list();
        assertEquals("b.txt", list.get(1).getFileName());
        assertEquals("world", content(list.get(1)));
        // get() on the single-entry list returns that one entry.
        assertEquals("once", content(packet.get("single", FileListDto.class).get()));
    }

    /**
     * Each call builds its own stream, so the two a.txt entries do not share one read position.
     */
    private static FileDto file(String name, String content) {
        FileDto file = new FileDto();
        file.setFileName(name);
        file.setFileType("txt");
        file.setFileObj(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return file;
    }

    /**
     * Reads the whole stream and decodes it as UTF-8, the same charset file used to encode it.
     */
    private static String content(FileDto file) throws Exception {
        return new String(StreamUtils.copyToByteArray(file.getInputStream()), StandardCharsets.UTF_8);
    }

    @ParameterizedTest
    @EnumSource(JsonParserType.class)
    void rejectsBadInput(JsonParserType type) {
        assertThrows(PlatformException.class, () -> JsonPackets.deserialize("{not json", type));
        // 5 is valid JSON but not an object, and it is still rejected.
        assertThrows(RuntimeException.class, () -> JsonPackets.deserialize("5", type));
        // A non-numeric segment after an array throws, unlike the missing path above, which
        // returned null.
        assertThrows(PlatformException.class, () -> JsonPackets.deserialize("{\"list\":[]}", type).get("list.x", String.class));
    }

    @ParameterizedTest
    @EnumSource(JsonParserType.class)
    void aPacketOfTheOtherKindIsReRead(JsonParserType type) {
        // Parses with the parser that is not under test, so serialize has to convert the packet.
        JsonParserType other = type == JsonParserType.JACKSON ? JsonParserType.FASTJSON : JsonParserType.JACKSON;
        JsonPacket packet = JsonPackets.deserialize("{\"a\":{\"b\":2}}", other);
        JsonPacket same = JsonPackets.serialize(packet, type);
        assertEquals(Integer.valueOf(2), same.get("a.b", Integer.class));
        // A packet that is already of the requested kind comes back as the same instance.
        assertTrue(JsonPackets.serialize(same, type) == same);
    }
}

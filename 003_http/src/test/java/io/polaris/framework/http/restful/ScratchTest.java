package io.polaris.framework.http.restful;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.framework.core.fs.domain.FileListDto;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void t() throws Exception {
        for (JsonParserType t : JsonParserType.values()) {
            try {
            ExchangeDto dto = new ExchangeDto();
            FileListDto l = new FileListDto();
            FileDto a = new FileDto(); a.setFileName("a"); a.setFileObj("x".getBytes());
            FileDto b = new FileDto(); b.setFileName("b"); b.setFileObj(new java.io.ByteArrayInputStream("y".getBytes()));
            l.add(a); l.add(b);
            dto.setExt("many", l);
            String s = JsonPackets.serialize(dto, t).toJsonString();
            System.out.println(t + " JSON " + s);
            JsonPacket p = JsonPackets.deserialize(s, t);
            FileListDto r = p.get("many", FileListDto.class);
            System.out.println(t + " READ " + r.list().size() + " " + new String(r.list().get(1).getInputStream().readAllBytes()));
            } catch (Throwable e) { System.out.println(t + " FAIL " + e); e.printStackTrace(System.out); }
        }
    }
}

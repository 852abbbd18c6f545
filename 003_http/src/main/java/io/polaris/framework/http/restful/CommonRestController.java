/*
 * Turns any HTTP call under the configured prefix into an RPC call and returns the service's JSON
 * text. doService builds a JsonPacket from the request, taking a JSON body plus parameters or, for
 * multipart requests, form fields plus uploaded files. It then picks the RPC code from the packet
 * or from the last URI segment. It runs RpcServices.doHttpRpc inside the RpcBus service context
 * and an RpcAttachments server-side scope, after copying token, menu, client IP and user-agent
 * headers into the received attachments. If the service sends back a download key, the file stored
 * under that key in the result is streamed instead of the JSON.
 */
package io.polaris.framework.http.restful;

import io.polaris.core.io.IO;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Tuple1;
import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.context.domain.support.StringExchangeDto;
import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.framework.core.fs.domain.FileListDto;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.rpc.RpcAttachments;
import io.polaris.framework.core.rpc.RpcBus;
import io.polaris.framework.core.rpc.RpcServices;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.json.Jacksons;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;

/**
 * RESTful接口控制器
 *
 */
@ConditionalOnWebApplication
@RestController
public class CommonRestController {

    private static final Logger log = LoggerFactory.getLogger(CommonRestController.class);

    /**
     * Detects, parses and later releases multipart requests; each request it resolves must reach
     * cleanupMultipart in doService's finally block.
     */
    private final MultipartResolver multipartResolver;

    public CommonRestController(MultipartResolver multipartResolver) {
        this.multipartResolver = multipartResolver;
    }

	@RequestMapping("${platform.rest.prefix:/}")
    public String health() {
		StringExchangeDto output = new StringExchangeDto();
		output.setValue("OK");
		return Jacksons.toJsonString(output);
    }

    /**
     * A null result makes doService parse the body as JSON and skip multipart cleanup.
     */
    private MultipartHttpServletRequest detectedMultipart(HttpServletRequest request) {
        if (multipartResolver.isMultipart(request)) {
            return multipartResolver.resolveMultipart(request);
        }
        return null;
    }

    @RequestMapping("${platform.rest.prefix:}/*")
    @ResponseBody
    public String doService(HttpServletRequest request, HttpServletResponse response) {
        MultipartHttpServletRequest multipartRequest = detectedMultipart(request);

        try {
            JsonPacket input;
            String rpcCode;

            if (multipartRequest != null) {
                input = extractInputPacket(request, multipartRequest);
            } else {
                input = extractInputPacket(request);
            }

            // The code is taken after the packet is built because a configured path may read it
            // out of the packet.
            rpcCode = extractTradeCode(request, input);

            String rpcRequest = input.toJsonString();

            // A mutable holder lets the lambda, which can only capture effectively final locals,
            // hand the download key back out.
            Tuple1<String> downloadKey = new Tuple1<>(null);
            String outputStr = RpcBus.withServiceContext(rpcCode, rpcRequest, () -> {
                return RpcAttachments.withServerSide(() -> {
                    // Access-Token wins, and SID is read only when it is blank; either value is
                    // stored as SID. The menu headers follow the same rule.
                    String token = request.getHeader("Access-Token");
                    if (Strings.isBlank(token)) {
                        token = request.getHeader("SID"); // 备用的token头
                    }
                    if (Strings.isNotBlank(token)) {
                        RpcAttachments.setReceivedRequest("SID", token);
                    }

                    String menu = request.getHeader("Access-Menu");
                    if (Strings.isBlank(menu)) {
                        menu = request.getHeader("menuId"); // 备用的menuId头
                    }
                    if (Strings.isNotBlank(menu)) {
                        RpcAttachments.setReceivedRequest("menuId", menu);
                    }
                    RpcAttachments.setReceivedRequest("request_ip", extractRequestIp(request));
                    RpcAttachments.setReceivedRequest("user_agent", request.getHeader("User-Agent"));
                    String rs = RpcServices.doHttpRpc(rpcCode, rpcRequest);
                    // Only the presence of a download flag matters, not its value; without it any
                    // downloadKey attachment is ignored.
                    String downloadFlag = Objects.toString(RpcAttachments.getSentResponse("download"), null);
                    if (downloadFlag != null) {
                        String downloadKeyStr = Objects.toString(RpcAttachments.getSentResponse("downloadKey"), null);
                        if (downloadKeyStr != null) {
                            downloadKey.setFirst(downloadKeyStr);
                        }
                    }
                    return rs;
                });
            });
            // The JSON result is parsed again only when a key was reported; if no FileDto sits
            // under that key, the plain JSON text is returned.
            if (Strings.isNotBlank(downloadKey.getFirst())) {

                // REMIND 如果downloadKey存在，则将返回对应的下载文件
                JsonPacket output = JsonPackets.deserialize(outputStr);
                FileDto fileDto = output.get(downloadKey.getFirst(), FileDto.class);
                if (fileDto != null) {
                    // When the DTO has no name, a fallback name is built from 下载文件. and the file
                    // type, with dat used when the type is missing too.
                    String fileName = Strings.coalesce(new String[]{fileDto.getFileName(), "下载文件." + Strings.coalesce(new String[]{fileDto.getFileType(), "dat"})});
                    response.setContentType("application/force-download;charset=UTF-8");
                    // URLEncoder writes a space as '+', which a file name keeps; '%20' is read as a space
                    String encodedName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
                    // The plain fileName and the UTF-8 fileName* parameter carry the same
                    // percent-encoded name, e.g. "a b.txt" becomes "a%20b.txt".
                    response.addHeader("Content-Disposition", "attachment;fileName=\"" + encodedName
                            + "\";fileName*=UTF-8''" + encodedName);
                    ServletOutputStream out = response.getOutputStream();
                    IO.copy(fileDto.getInputStream(), out);
                    out.flush();
                    // The file bytes already written to the output stream are the response, so no
                    // string body is returned.
                    return null;
                }
            }
            return outputStr;
        } catch (final Exception e) {
            log.error("访问出现错误", e);
            // The exception message and the formatted $999999 code go into a normal response head,
            // so failures come back as JSON instead of a servlet error.
            ExchangeDto dto = new ExchangeDto().head(new HeadDto().withDefaults().errMsg(e.getMessage()).errCode(MessageCodes.format(StdErrCodes.$999999)));
            return JsonPackets.serialize(dto).toJsonString();
        } finally {
            if (multipartRequest != null) {
                multipartResolver.cleanupMultipart(multipartRequest);
            }
        }
    }

    private static String extractRequestIp(HttpServletRequest request) {
        // 待检测的请求头
        String[] backupHeaders = new String[]{
                "X-Forwarded-For",
                "X-Real-IP",
                "X-Router-Ip",
                "Proxy-Client-IP",
                "WL-Proxy-Client-IP",
                "HTTP_CLIENT_IP",
                "HTTP_X_FORWARDED_FOR"
        };
        for (String key : backupHeaders) {
            String val = request.getHeader(key);
            if (Strings.isNotBlank(val) && !"unknown".equalsIgnoreCase(val)) {
                if (log.isInfoEnabled()) {
                    log.info("探测到请求头中的源地址：{}={}", key, val);
                }
                // 可能包含多个IP（经过多个代理），取第一个
                return val.trim().split(",")[0].trim();
            }
        }

        // 最后降级到远程地址
        String remoteAddr = request.getRemoteAddr();
        log.warn("探测不到请求头中的源地址，使用直接远程IP：{}", remoteAddr);
        return remoteAddr;
    }

    private static JsonPacket extractInputPacket(HttpServletRequest request) throws IOException {
        String reqData = null;
        JsonPacket input;
        try {
            final ServletInputStream in = request.getInputStream();
            int len = request.getContentLength();
            // getContentLength is -1 when the header is missing, so 2048 is passed to IO.toBytes
            // instead.
            if (len <= 0) { // 长度未知时使用默认大小
                len = 2048;
            }
            byte[] bytes = IO.toBytes(in, len);
            String encoding = request.getCharacterEncoding();
            // A request without a declared charset is decoded as UTF-8.
            if (encoding == null) {
                reqData = new String(bytes, StandardCharsets.UTF_8);
            } else {
                reqData = new String(bytes, encoding);
            }
            input = JsonPackets.deserialize(reqData);
        } catch (Exception e) {
            ExchangeDto inputDto = new ExchangeDto();
            input = JsonPackets.serialize(inputDto);
            if (Strings.isNotBlank(reqData)) {
                input.set("raw", reqData);
            }
        }

        // Query and form parameters are set into the packet after the body; getParameter gives
        // only the first value of a repeated parameter.
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            Object value = request.getParameter(name);
            input.set(name, value);
        }
        return input;
    }

    /**
     * Multipart requests skip body parsing: form fields and files all go into ExchangeDto ext
     * entries keyed by field name.
     */
    private static JsonPacket extractInputPacket(HttpServletRequest request, MultipartHttpServletRequest multipartRequest) throws IOException {
        ExchangeDto inputDto = new ExchangeDto();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            Object value = request.getParameter(name);
            inputDto.setExt(name, value);
        }
        for (Map.Entry<String, List<MultipartFile>> entry : multipartRequest.getMultiFileMap().entrySet()) {
            String key = entry.getKey();
            List<MultipartFile> flist = entry.getValue();
            if (flist == null) {
                continue;
            }
            int size = flist.size();
            if (size == 0) {
                continue;
            }
            // A field with one file gets a single FileDto, and a field with several gets a
            // FileListDto. For example, two files under "attach" become a list of two. Null or
            // empty lists are skipped.
            if (size == 1) {
                MultipartFile f = flist.get(0);
                FileDto fileDto = extractFileDto(f);
                inputDto.setExt(key, fileDto);
                continue;
            }
            FileListDto fileListDto = new FileListDto();
            for (MultipartFile f : flist) {
                fileListDto.add(extractFileDto(f));
            }
            inputDto.setExt(key, fileListDto);
        }
        return JsonPackets.serialize(inputDto);
    }


    /**
     * A packet value at the configured path comes first. The last URI segment is the fallback
     * whenever that value is null or empty, the path is unset, or the lookup throws (which is
     * logged).
     */
    private static String extractTradeCode(HttpServletRequest request, JsonPacket input) {
        String rpcCode = null;
        String rpcCodePath = AppCtx.getPlatformProperties().getRest().getRequestRpcCodePath();

        if (rpcCodePath != null && !"".equals(rpcCodePath)) {
            try {
                rpcCode = input.get(rpcCodePath, String.class);
            } catch (Exception e) {
                log.warn("", e);
            }
        }
        if (rpcCode == null || "".equals(rpcCode)) {
            String uri = request.getRequestURI();
            int idx = uri.lastIndexOf("/");
            if (idx >= 0) {
                uri = uri.substring(idx + 1);
            }
            // Only a trailing ".do" is removed: "/api/user.query.do" gives "user.query", while
            // "/api/x.json" stays "x.json".
            if (uri.endsWith(".do")) {
                uri = uri.substring(0, uri.length() - 3);
            }
            rpcCode = uri;
        }
        return rpcCode;
    }

    /**
     * The upload's stream is handed on unread, and the name loses any client path given with
     * either separator. For example, "C:\docs\report.v2.pdf" gives name "report.v2.pdf" and type
     * "pdf".
     */
    private static FileDto extractFileDto(MultipartFile f) throws IOException {
        FileDto fileDto = new FileDto();
        fileDto.setFileObj(f.getInputStream());
        String fileName = f.getOriginalFilename();
        if (fileName != null && fileName.indexOf("/") >= 0) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        if (fileName != null && fileName.indexOf("\\") >= 0) {
            fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
        }
        fileDto.setFileName(fileName);
        // A name without a dot leaves the file type unset.
        if (fileName != null && fileName.indexOf(".") >= 0) {
            fileDto.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
        }
        fileDto.setFileSize(f.getSize());
        return fileDto;
    }

}

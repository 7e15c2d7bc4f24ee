/*
 * Static helpers tied to the current request through Spring's RequestContextHolder: they read the
 * merged parameter map, derive paging info, and write JSON or file downloads to the response.
 * Parsed parameters and paging info are cached as request attributes, so repeated calls within one
 * request reuse the same objects and read the body stream only once. getPageInfo reads the page
 * parameter from getParamMap, and currentPageInfo lets ResponseData pick up the result later
 * without parsing again.
 */
package cn.nornerio.core.web;

import cn.nornerio.auth.SignInService;
import cn.nornerio.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.MapUtils;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前请求的工具方法
 */
public class WebUtils {

    /**
     * Attribute keys are prefixed with this class name so they do not clash with other request
     * attributes.
     */
    private static final String PARAM_MAP = WebUtils.class.getName() + ".paramMap";

    private static final String PAGE_INFO = WebUtils.class.getName() + ".pageInfo";

    /**
     * @return 当前请求，不在请求中时为 null
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }

    public static HttpServletResponse getResponse() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getResponse() : null;
    }

    /**
     * 请求参数与 JSON 请求体合并后的参数，每个请求只解析一次。
     * 形如 JSON 对象/数组的表单参数值（page={"no":1,"size":10}、ids=[...]）转为 Map/List。
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getParamMap() {
        // Precondition: a current request must exist, because this method does not check for null.
        HttpServletRequest request = getRequest();
        Map<String, Object> map = (Map<String, Object>) request.getAttribute(PARAM_MAP);
        if (map != null) {
            return map;
        }
        map = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            String[] values = entry.getValue();
            // A single value is parsed if it looks like JSON. A repeated key becomes a list of raw
            // strings, e.g. ids=1&ids=2 gives the strings 1 and 2.
            map.put(entry.getKey(), values.length == 1 ? parseJsonLike(values[0]) : Arrays.asList(values));
        }
        String contentType = request.getContentType();
        // The body is merged only for JSON content types such as application/json;charset=UTF-8.
        // putAll runs last, so body keys overwrite query or form keys with the same name.
        if (contentType != null && contentType.toLowerCase().startsWith("application/json")) {
            String body;
            try {
                // The request input stream can be read only once, which is why the result is
                // cached below.
                body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // A blank body is skipped rather than parsed as JSON.
            if (!body.trim().isEmpty()) {
                Map<String, Object> bodyMap = JsonUtil.getObjectByJson(body, Map.class);
                if (bodyMap != null) {
                    map.putAll(bodyMap);
                }
            }
        }
        // Cached even when empty, so later calls skip parsing and never try to read the consumed
        // stream again.
        request.setAttribute(PARAM_MAP, map);
        return map;
    }

    private static Object parseJsonLike(String value) {
        String text = value.trim();
        // Only text wrapped in braces or brackets is tried as JSON. On a parse failure the
        // original untrimmed string is kept, e.g. {abc} stays the string {abc}.
        if ((text.startsWith("{") && text.endsWith("}")) || (text.startsWith("[") && text.endsWith("]"))) {
            try {
                return JsonUtil.getObjectByJson(text, Object.class);
            } catch (Exception e) {
                return value;
            }
        }
        return value;
    }

    /**
     * 当前请求的分页信息，取自参数 page（{"no":1,"size":10}），默认第一页 10 条；
     * 不在请求中时为新的 PageInfo(0, 10)
     */
    @SuppressWarnings("rawtypes")
    public static PageInfo getPageInfo() {
        HttpServletRequest request = getRequest();
        if (request == null) {
            return new PageInfo(0, 10);
        }
        PageInfo pageInfo = (PageInfo) request.getAttribute(PAGE_INFO);
        if (pageInfo == null) {
            Object page = getParamMap().get("page");
            // A JSON body can carry page as a string, which is parsed here.
            if (page instanceof String) {
                page = parseJsonLike((String) page);
            }
            int no = 1;
            int size = 10;
            if (page instanceof Map) {
                Integer n = MapUtils.getInteger((Map) page, "no");
                Integer s = MapUtils.getInteger((Map) page, "size");
                // Missing, zero or negative values keep the defaults. For example,
                // {"no":3,"size":20} gives PageInfo(2, 20), whose first result is 40.
                no = n != null && n > 0 ? n : no;
                size = s != null && s > 0 ? s : size;
            }
            pageInfo = new PageInfo(no - 1, size);
            // Cached so ResponseData.getPage can find it later through currentPageInfo.
            request.setAttribute(PAGE_INFO, pageInfo);
        }
        return pageInfo;
    }

    /**
     * 本次请求已用过的分页信息，没有时为 null
     */
    static PageInfo currentPageInfo() {
        HttpServletRequest request = getRequest();
        return request == null ? null : (PageInfo) request.getAttribute(PAGE_INFO);
    }

    /**
     * 以 JSON 写出
     */
    public static void renderJson(HttpServletResponse response, Object data) {
        // The length is the UTF-8 byte count, not the character count, so multi-byte text is
        // measured correctly.
        byte[] bytes = JsonUtil.toJson(data).getBytes(StandardCharsets.UTF_8);
        response.setContentType("application/json;charset=UTF-8");
        response.setContentLength(bytes.length);
        write(response, bytes);
    }

    public static void renderDownload(File file, String fileName) {
        HttpServletResponse response = getResponse();
        setDownloadHeaders(response, fileName, file.length());
        try {
            OutputStream out = response.getOutputStream();
            // Streams the file to the response without loading it all into memory; the length
            // header was already set from file.length().
            Files.copy(file.toPath(), out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void renderDownload(byte[] bytes, String fileName) {
        HttpServletResponse response = getResponse();
        setDownloadHeaders(response, fileName, bytes.length);
        write(response, bytes);
    }

    private static void setDownloadHeaders(HttpServletResponse response, String fileName, long length) {
        // URLEncoder turns spaces into +, so they are replaced with %20; "a b.txt" becomes
        // a%20b.txt. The same encoded text goes into both the plain filename and the UTF-8
        // filename* form.
        String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition",
                "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
        response.setContentLengthLong(length);
    }

    private static void write(HttpServletResponse response, byte[] bytes) {
        try {
            OutputStream out = response.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 登录用户的企业 id，不在请求中或未登录时为 null
     */
    public static String getLoginUserCorpId() {
        HttpServletRequest request = getRequest();
        return request == null ? null : SignInService.getCorpId(request);
    }
}

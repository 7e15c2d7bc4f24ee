/*
 * Catches any Throwable that a handler throws, logs it, and writes a JSON ResponseData with
 * success false and status 500. The exception message is used as a message code, and a
 * BaseRunTimeException also supplies arguments. NoAuthFilter uses the static message method as
 * well.
 */
package cn.nornerio.core.web;

import cn.nornerio.common.exception.BaseRunTimeException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 异常统一返回：HTTP 500，ResponseData success=false，msg 取自 messages.properties（无此消息时为原文）
 */
@RestControllerAdvice
public class WebExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(WebExceptionHandler.class);

    private final MessageSource messageSource;

    public WebExceptionHandler(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @ExceptionHandler(Throwable.class)
    public void handle(Throwable e, HttpServletResponse response) {
        log.error(e.getMessage(), e);
        // A NullPointerException with no message looks up its class name as the code and, finding
        // no entry, shows that name.
        String code = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        String[] args = e instanceof BaseRunTimeException ? ((BaseRunTimeException) e).getArgs() : null;
        ResponseData data = new ResponseData();
        data.setSuccess(false);
        data.setMsg(message(messageSource, code, args));
        // reset is allowed only before the response is committed; it drops the headers and
        // buffered body written so far, so the error JSON replaces them.
        if (!response.isCommitted()) {
            response.reset();
        }
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        WebUtils.renderJson(response, data);
    }

    /**
     * 按编码取消息，没有时返回编码本身
     */
    static String message(MessageSource messageSource, String code, Object[] args) {
        // A null default message makes getMessage return null instead of throwing when the code is
        // unknown, and the next line turns that into the code itself.
        String msg = messageSource.getMessage(code, args, null, LocaleContextHolder.getLocale());
        return msg != null ? msg : code;
    }
}

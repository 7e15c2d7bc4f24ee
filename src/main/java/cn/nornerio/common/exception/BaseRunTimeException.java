/*
 * Unchecked business exception. Its message is either a message code or plain text, and it can
 * carry string arguments for that message.
 */
package cn.nornerio.common.exception;

/**
 * 业务异常：message 为消息编码（或直接的提示文本），args 为消息参数
 */
public class BaseRunTimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String[] args;

    public BaseRunTimeException(String code) {
        this(code, (String[]) null);
    }

    public BaseRunTimeException(String code, String[] args) {
        super(code);
        this.args = args;
    }

    public BaseRunTimeException(String code, Throwable cause) {
        super(code, cause);
        // An exception built with a cause has no message arguments, so getArgs() returns null for
        // it.
        this.args = null;
    }

    /**
     * @return 消息参数，没有时为 null
     */
    public String[] getArgs() {
        return args;
    }
}

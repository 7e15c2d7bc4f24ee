/*
 * Response body that is serialized to JSON: a success flag that defaults to true, a message, a
 * payload object and paging info. WebExceptionHandler and NoAuthFilter set success to false and
 * fill msg.
 */
package cn.nornerio.core.web;

/**
 * 接口返回数据
 */
public class ResponseData {

    private boolean success = true;

    private String msg;

    private Object obj;

    private PageInfo page;

    public ResponseData() {
    }

    public ResponseData(Object obj) {
        this.obj = obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * 未设置时取本次请求分页查询的分页信息
     */
    public PageInfo getPage() {
        // Lets list handlers skip setPage: if WebUtils.getPageInfo ran in this request, its
        // PageInfo appears here along with any totalRecords set on it; otherwise this is null.
        return page != null ? page : WebUtils.currentPageInfo();
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }
}

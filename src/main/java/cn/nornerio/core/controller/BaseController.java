/*
 * Gives controllers shared helpers for the current request: WebUtils' merged parameter map, that
 * map converted to a typed object by JsonUtil, and a ResponseData written as JSON to the current
 * response.
 */
package cn.nornerio.core.controller;

import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.core.web.WebUtils;

import java.util.Map;

/**
 * 控制器基类
 */
public class BaseController {

    /**
     * 请求参数（含 JSON 请求体）
     */
    protected Map<String, Object> getParamMap() {
        return WebUtils.getParamMap();
    }

    /**
     * 请求参数转为对象
     */
    protected <T> T getParamObj(Class<T> cls) {
        return JsonUtil.convert(getParamMap(), cls);
    }

    /**
     * 以 JSON 写出返回数据
     */
    protected void render(ResponseData data) {
        WebUtils.renderJson(WebUtils.getResponse(), data);
    }
}

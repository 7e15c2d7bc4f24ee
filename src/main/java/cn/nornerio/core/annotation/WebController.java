package cn.nornerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 控制器：每个 public 方法映射到 /{name}!{method}（name 为类名去掉 Controller，首字母小写）。
 * 方法自行 render，故同 @RestController 一样按 @ResponseBody 处理（void 不再解析视图）。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
@ResponseBody
public @interface WebController {
}

/*
 * Converts between beans and maps. Bean-to-map reads each property through its getter using
 * Spring's property descriptors. Map-to-bean passes each element to JsonUtil.convert, so the JSON
 * mapping rules apply, including ignoring unknown keys and the accepted Date forms.
 */
package cn.nornerio.common.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Bean 与 Map 的互转
 */
public class BeanUtil {

    /**
     * 把 bean 的非空可读属性（class 除外）放入 target，key 为属性名
     */
    @SuppressWarnings("unchecked")
    public static void copyPropertiesToMap(Map target, Object bean) {
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(bean.getClass())) {
            Method getter = pd.getReadMethod();
            // Skips write-only properties and getClass(), which every object exposes as the
            // property "class".
            if (getter == null || "class".equals(pd.getName())) {
                continue;
            }
            try {
                Object value = getter.invoke(bean);
                // Null values are left out, so an entry already in target under that name is kept
                // rather than overwritten.
                if (value != null) {
                    target.put(pd.getName(), value);
                }
            } catch (ReflectiveOperationException e) {
                ExceptionUtil.rethrow(e);
            }
        }
    }

    /**
     * 把 Map 列表逐个转换为 bean
     */
    public static <T> List<T> convertMapsToBeans(List maps, Class<T> clazz) {
        List<T> beans = new ArrayList<>();
        // A null list yields an empty list, not null.
        if (maps != null) {
            for (Object map : maps) {
                beans.add(JsonUtil.convert(map, clazz));
            }
        }
        return beans;
    }
}

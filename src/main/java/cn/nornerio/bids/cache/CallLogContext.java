/*
 * Holds one CallLog per thread: get creates an empty CallLog on first access, and remove discards
 * it so the next get on that thread starts fresh.
 */
package cn.nornerio.bids.cache;

import cn.nornerio.bids.entity.CallLog;

/**
 * 调用日志
 *
 */
public class CallLogContext {

    private static ThreadLocal<CallLog> context = new ThreadLocal<CallLog>(){
        protected CallLog initialValue() {
            return new CallLog();
        }
    };

    public static CallLog get() {
        return context.get();
    }

    public static void remove() {
        context.remove();
    }

}

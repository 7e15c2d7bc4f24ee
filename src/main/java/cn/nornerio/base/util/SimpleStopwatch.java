/*
 * Measures elapsed milliseconds from construction or the latest start(); reading the time does not
 * move the start point, so later reads keep counting.
 */
package cn.nornerio.base.util;

/**
 * 简单计时器：start() 开始（可重复调用重新计时），stopAndGetTime() 返回经过的毫秒数
 */
public class SimpleStopwatch {

    private long startTime = System.currentTimeMillis();

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long stopAndGetTime() {
        return System.currentTimeMillis() - startTime;
    }
}

/*
 * Gives out thread-safe, increasing int ids from 1 to 0xFFFFFF, then wraps back to 1.
 */
package cn.evvitra.ad.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成递增的int类型id
 */
public class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextId() {
        int current, next;
        do {
            current = counter.get();
            next = current + 1;
            if (next > 0xFFFFFF) {
                next = 1; // 超过最大值时从1开始
            }
        } while (!counter.compareAndSet(current, next));
        return current;
    }
}

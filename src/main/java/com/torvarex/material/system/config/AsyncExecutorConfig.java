/*
 * Defines three named thread pools for @Async work, all built by one factory method. They differ
 * only in thread-name prefix, pool sizes and queue capacity. Every pool wraps each submitted task,
 * so the task runs under the UserSession user that was current when it was submitted.
 */
package com.torvarex.material.system.config;

import com.torvarex.material.common.model.User;
import com.torvarex.material.user.util.UserSession;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskDecorator;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * @Async线程池：taskExecutor（通用）、mpcTaskExecutor（MPC转码）、pushTaskExecutor（推送、定时清理）。
 * 任务在执行线程上带着提交时的UserSession用户，结束后恢复执行线程原来的用户。
 */
@Configuration
public class AsyncExecutorConfig {

    @Bean("taskExecutor")
    public ThreadPoolTaskExecutor taskExecutor() {
        // Eight core threads, at most 32, and a queue of 1000. ThreadPoolExecutor starts threads
        // beyond the core only once the queue is full, so up to 1000 tasks wait before the pool
        // grows past 8.
        return executor("taskExecutor-", 8, 32, 1000);
    }

    @Bean("mpcTaskExecutor")
    public ThreadPoolTaskExecutor mpcTaskExecutor() {
        return executor("mpcTaskExecutor-", 4, 16, 500);
    }

    @Bean("pushTaskExecutor")
    public ThreadPoolTaskExecutor pushTaskExecutor() {
        return executor("pushTaskExecutor-", 4, 16, 500);
    }

    private ThreadPoolTaskExecutor executor(String threadNamePrefix, int corePoolSize, int maxPoolSize, int queueCapacity) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setThreadNamePrefix(threadNamePrefix);
        executor.setCorePoolSize(corePoolSize);
        executor.setMaxPoolSize(maxPoolSize);
        executor.setQueueCapacity(queueCapacity);
        // 队列满时由提交线程执行，任务不丢
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // When CallerRunsPolicy runs a task on the submitting thread, this decorator sets and
        // restores the user on that same thread, which leaves it with its own user afterwards.
        executor.setTaskDecorator(userSessionDecorator());
        return executor;
    }

    private TaskDecorator userSessionDecorator() {
        return runnable -> {
            // ThreadPoolTaskExecutor applies the decorator inside execute, on the submitting
            // thread, so this captures the submitter's user.
            User submitter = UserSession.get();
            return () -> {
                // This is saved and restored in finally, even when the task throws, so a pooled
                // thread does not carry the submitter's user into its next task.
                User previous = UserSession.get();
                UserSession.set(submitter);
                try {
                    runnable.run();
                } finally {
                    UserSession.set(previous);
                }
            };
        };
    }
}

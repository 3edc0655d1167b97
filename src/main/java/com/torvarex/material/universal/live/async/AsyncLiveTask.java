package com.torvarex.material.universal.live.async;

import org.springframework.stereotype.Component;

/**
 * 虚拟直播的异步任务组件。VirtualchannelServiceImpl 以 @Lazy 注入它，但目前没有任何调用，
 * 所以这里只是一个 bean，没有方法。
 */
@Component
public class AsyncLiveTask {
}

/*
 * On the pushTaskExecutor pool, launchIncluded picks the channel's stream with the largest stream
 * type and reads the channel's name, type and enable flags together with that stream's protocol
 * and URL. cancelIncluded has an empty body. Both are @Async and void, so the caller returns at
 * once and sees no exception thrown inside them.
 */
package com.torvarex.material.universal.live.service.impl;

import com.torvarex.material.common.model.CrmsUniversalLiveChannel;
import com.torvarex.material.common.model.CrmsUniversalLiveStream;
import com.torvarex.material.universal.live.service.LiveChannelIncludedService;

import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class LiveChannelIncludedServiceImpl implements LiveChannelIncludedService {
    @Override
    @Async("pushTaskExecutor")
    public void launchIncluded(CrmsUniversalLiveChannel channel) {
        // This is null only when the channel has no streams, and in that case nothing further is
        // read.
        CrmsUniversalLiveStream maxClarityStream = getChannelMaxClarityStreamByStreamType(channel);
        if (null != maxClarityStream){
            String name = channel.getLiveName();
            Integer type = channel.getLiveType();
            Boolean includedFlag = channel.getIsIncludeEnabled();
            Boolean channelFlag = channel.getIsChannelEnabled();
            String protocol = maxClarityStream.getProtocol();
            String url = maxClarityStream.getStreamUrl();
            //TODO 目前推送逻辑未知..
        }
    }

    @Override
    @Async("pushTaskExecutor")
    public void cancelIncluded(CrmsUniversalLiveChannel channel) {
        //TODO 目前推送逻辑未知..
    }

    /**
     * 根据频道,获取最高码率流
     * @param channel
     * @return
     */
    private CrmsUniversalLiveStream getChannelMaxClarityStreamByStreamType(CrmsUniversalLiveChannel channel) {
        // getStreams must return a non-null list, because isEmpty is called on it directly.
        List<CrmsUniversalLiveStream> streams = channel.getStreams();
        if (!streams.isEmpty()){
            int maxClarityIndex = 0;
            // Stream types [null, 2, 5, 3]: index 0 starts as the max with a null type, i=1
            // replaces it because the max is null, i=2 wins since 5>2, and i=3 loses since 3<5, so
            // index 2 is returned. Ties keep the earlier stream because the test is strictly
            // greater. If every type is null, index 0 is returned.
            for (int i = 0; i < streams.size(); i++) {
                Integer streamType = streams.get(i).getStreamType();
                Integer maxStreamType = streams.get(maxClarityIndex).getStreamType();
                if (null != streamType && (null == maxStreamType || streamType > maxStreamType)){
                    maxClarityIndex = i;
                }
            }
            return channel.getStreams().get(maxClarityIndex);
        }
        return null;
    }
}

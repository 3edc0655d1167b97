/*
 * Declares virtual live channel operations over Virtualchannel: create, batch create, update,
 * delete by id or id string, get by id, paged and unpaged queries, and a count that all take the
 * same query VO. It also declares entry points that take a time string for video or audio
 * channels, one that takes a show id and a create flag, and one that builds a channel's task for a
 * date and time.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.Virtualchannel;
import com.torvarex.material.universal.live.vo.VirtualchannelVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface VirtualchannelService {

    /**
     * Unlike batchSave and update, save takes the request VO rather than the model.
     */
    void save(VirtualchannelVo virtualchannelVo);

    void batchSave(List<Virtualchannel> virtualchannelList);

    void update(Virtualchannel virtualchannel);

    void delete(Long id);

    void deletesByIds(String ids);

    Virtualchannel getById(Long id);

    PageResult pageQuery(VirtualchannelVo virtualchannelVo);

    List<Virtualchannel> findList(VirtualchannelVo virtualchannelVo);

    void changeVideoVirtual(String current);

    void changeAudioVirtual(String currentTime);

    void dealAudioVirtualTask(Long showId,String createFlag);

    void buildChannelTask(Long channelId,String date,String time);

    Long getCount(VirtualchannelVo virtualchannelVo);
}

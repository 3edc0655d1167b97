/*
 * Keeps resource edit locks in the Redis hash resource_lock_hash, keyed by resource id, with a
 * ResourceLockMessageDto value that holds the holder's nick, tenant and start time. lockByRedis,
 * deleteByRedis and refreshTime create, remove and renew entries. pubByRedis announces a change on
 * lockChannel carrying only the tenant and the action. getLockSourceAndDelTimeout prunes entries
 * whose start time is more than 35 seconds old and returns the calling tenant's remaining locks as
 * JSON.
 */
package com.torvarex.material.product.component;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.product.dto.ResourceLockMessageDto;
import com.torvarex.material.product.dto.ResourcePublishRedisDto;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class WebsocketHelperService {

  private static final Logger log = LoggerFactory.getLogger(WebsocketHelperService.class);

  @Autowired
  private RedisTemplate redisTemplate;

  public boolean lockByRedis(Integer id, ResourceLockMessageDto lockMessageDto) {
    // The start time is written onto the caller's object before the Redis write, so the dto cached
    // by ResourceWebSocket carries it too.
    lockMessageDto.setStartTime(new Date().getTime());
    //开始加锁
    Boolean locked = redisTemplate.opsForHash().putIfAbsent("resource_lock_hash", id,
        lockMessageDto);
    // putIfAbsent maps to HSETNX, so only the first writer for an id gets true; a null reply
    // counts as a failed lock.
    return Boolean.TRUE.equals(locked);
  }

  public void deleteByRedis(Integer id){
    redisTemplate.opsForHash().delete("resource_lock_hash", id);
  }

  public void pubByRedis(ResourceLockMessageDto lockMessageDto, String action) {
    ResourcePublishRedisDto publishRedisDto = new ResourcePublishRedisDto();
    publishRedisDto.setTenantId(lockMessageDto.getTenantId());
    publishRedisDto.setAction(action);
    redisTemplate.convertAndSend("lockChannel", publishRedisDto);
  }

  public void refreshTime(Integer id){
    ResourceLockMessageDto lockMessageDto  =  (ResourceLockMessageDto) redisTemplate.opsForHash().get("resource_lock_hash",id);
    // A missing entry is left absent, so refreshing an id that was unlocked or already expired
    // does not recreate the lock.
    if(lockMessageDto != null ){
      lockMessageDto.setStartTime(new Date().getTime());
      redisTemplate.opsForHash().put("resource_lock_hash", id,
          lockMessageDto);
    }
  }

  public boolean hasKey(Integer id){
    return redisTemplate.opsForHash().hasKey("resource_lock_hash", id);
  }


  public String getLockSourceAndDelTimeout(String tenantId){
    JSONObject objResult = new JSONObject();
    JSONArray objArr = new JSONArray();
    JSONObject objMap = new JSONObject();

    Map<Integer, ResourceLockMessageDto> lockMessageDtoMap = redisTemplate.opsForHash().entries("resource_lock_hash");
    if(lockMessageDtoMap != null){
      //找出超过35秒没有心跳信息的，都将其从redis中删除
      long time = new Date().getTime();
      for(Map.Entry<Integer, ResourceLockMessageDto> entry : lockMessageDtoMap.entrySet()){
        Integer key = entry.getKey();
        ResourceLockMessageDto value = entry.getValue();
        long startTime = value.getStartTime();
        long timeFix = time - startTime;
        // The age limit is 3*10000+5000 = 35000 ms. A lock last refreshed 40000 ms ago is deleted
        // and left out of the result, while one refreshed 30000 ms ago stays; pruning covers every
        // tenant, not just the caller's.
        if(timeFix > 3*10000 + 5000){
          deleteByRedis(key);
          continue;
        }
        if (tenantId.equals(value.getTenantId())) {
          // 只返回同一租户的锁定资源
          objArr.add(key);
          objMap.put(String.valueOf(key), value.getUserNick());
        }
      }
    }

    objResult.put("idArr", objArr);
    objResult.put("idMap", objMap);

    JSONObject obj = new JSONObject();
    obj.put("data", objResult);
    // The state 201 and the idArr/idMap shape match the broadcast built in MessageReceiveOne.
    obj.put("state", 201);
    return obj.toString();
  }


}

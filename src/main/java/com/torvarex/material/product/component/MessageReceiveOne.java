/*
 * Handles a lock-change notification by rebuilding the full lock list for the notifying tenant and
 * broadcasting it to that tenant's open WebSocket sessions. The string is decoded into a
 * ResourcePublishRedisDto by a Jackson mapper that sees all fields and expects embedded type
 * information. Only the tenant id is used, so lock and unlock notifications produce the same
 * payload. Locks are read straight from resource_lock_hash without the timeout pruning done in
 * WebsocketHelperService, and the payload has the same shape as the one getLockSourceAndDelTimeout
 * returns, so clients can handle both the same way.
 */
package com.torvarex.material.product.component;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.product.dto.ResourceLockMessageDto;
import com.torvarex.material.product.dto.ResourcePublishRedisDto;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.stereotype.Component;

@Component
public class MessageReceiveOne {
  private static final Logger log = LoggerFactory.getLogger(MessageReceiveOne.class);
  @Autowired private RedisTemplate redisTemplate;

  public void getMessage(String object) {

    Jackson2JsonRedisSerializer seria = new Jackson2JsonRedisSerializer(ResourcePublishRedisDto.class);
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
    objectMapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
    seria.setObjectMapper(objectMapper);
    // getBytes uses the platform default charset to turn the string back into bytes.
    ResourcePublishRedisDto publishRedisDto = (ResourcePublishRedisDto) seria.deserialize(object.getBytes());
    log.info("客户端消费消息:{}", publishRedisDto);
    String tenantId = publishRedisDto.getTenantId();
    Map<Integer, ResourceLockMessageDto> lockMessageDtoMap = redisTemplate.opsForHash()
        .entries("resource_lock_hash");
    JSONObject objResult = new JSONObject();
    JSONArray objArr = new JSONArray();
    JSONObject objMap = new JSONObject();
    for (Map.Entry<Integer, ResourceLockMessageDto> entry : lockMessageDtoMap.entrySet()) {
      Integer key = entry.getKey();
      ResourceLockMessageDto value = entry.getValue();
      // Locks belonging to other tenants are skipped; an entry whose tenant id is null never
      // matches.
      if (tenantId.equals(value.getTenantId())) {
        objArr.add(key);
        objMap.put(String.valueOf(key), value.getUserNick());
      }
    }
    int size = objArr.size();
    log.info("需要广播的资源数量:{}", size);

    objResult.put("idArr", objArr);
    objResult.put("idMap", objMap);

    JSONObject obj = new JSONObject();
    obj.put("data", objResult);
    obj.put("state", 201);

    //给在线的所有租户的用户，相同租户域的用户进行广播
    ResourceWebSocket.BroadCastInfo(obj.toString(), tenantId);

  }
}

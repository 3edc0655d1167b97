/*
 * Serves the /ws/resource endpoint, which lets users of one tenant take, hold and release edit
 * locks on resources and see who holds which. Each open connection is kept in the static
 * sessionCache with its Session and a ResourceLockMessageDto that carries the user's nick and
 * tenant. onMessage reads that entry to lock, unlock or refresh a resource through
 * WebsocketHelperService, which stores locks in Redis and publishes each change. BroadCastInfo,
 * called from MessageReceiveOne after such a change, walks the same cache to push the tenant's
 * lock list to every matching open session, and every write to a session goes through SendMessage.
 */
package com.torvarex.material.product.component;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.es.config.ApplicationContextRegister;
import com.torvarex.material.product.dto.ResourceLockMessageDto;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ServerEndpoint(value = "/ws/resource")
@Component
public class ResourceWebSocket {
  private static final Logger log = LoggerFactory.getLogger(ResourceWebSocket.class);


  /**
   * Read through getWebsocketHelperService, which fills it from the application context when
   * injection left it null.
   */
  @Autowired private WebsocketHelperService websocketHelperService;

  @PostConstruct
  public void init() {
    log.info("资源WebSocket加载");
  }

  // 保存当前websocket连接信息： sessionId   信息：Session和资源锁信息

  private static final Map<String, Map<String, Object>> sessionCache = new ConcurrentHashMap<>();

  @OnOpen
  public void onOpen(Session session) {
    log.info("资源websocket连接");
    Map<String, List<String>> params = session.getRequestParameterMap();
    // Both the loginTid and loginId query parameters are required; if either is absent, get
    // returns null and opening fails with a NullPointerException.
    String loginTid = params.get("loginTid").get(0);
    String loginId = params.get("loginId").get(0);

    // This user supplies the nick and tenant that every later lock and broadcast for this
    // connection uses.
    User user = UserSession.getUserByIdAndTid(loginId,loginTid);
    //创建map存放当前连接的session和用户信息
    Map<String,Object> cache = new HashMap<>();

    //创建一个资源锁发布信息实体
    ResourceLockMessageDto resourceLockMessageDto = new ResourceLockMessageDto();
    resourceLockMessageDto.setUserNick(user.getUserNick());
    resourceLockMessageDto.setTenantId(user.getTenantId());

    cache.put("message",resourceLockMessageDto);
    cache.put("session",session);
    sessionCache.put(session.getId(),cache);

    log.info("有连接加入，当前连接数为：{}",sessionCache.size());


    //客户端刚加入连接，先向其发送资源锁信息
    WebsocketHelperService websocketHelperService = getWebsocketHelperService();

    // This call also deletes locks of any tenant whose heartbeat is more than 35 seconds old, so
    // the list sent to the new client leaves those out.
    String lockSources = websocketHelperService.getLockSourceAndDelTimeout(user.getTenantId());

    SendMessage(session,lockSources);

  }


  /**
   * 连接关闭调用的方法
   */
  @OnClose
  public void onClose(Session session) {
    log.info("资源websocket关闭");
    // Only the cache entry is dropped. A lock this connection held stays in Redis until it ages
    // out in getLockSourceAndDelTimeout, because unlock only works from the connection that
    // recorded the id.
    sessionCache.remove(session.getId());
    log.info("有连接关闭，当前连接数为：{}",sessionCache.size());
  }

  /**
   * 收到客户端消息：回复与别的线程的广播经同一把锁写出，同一会话不会被同时写
   */
  @OnMessage
  public void onText(String message, Session session) {
    SendMessage(session, onMessage(message, session));
  }

  /**
   * 收到客户端消息后调用的方法
   *
   * @param message 客户端发送过来的消息
   */
  public String onMessage(String message, Session session) {
    log.info("来自客户端的消息：{}", message);

    // Heartbeat frames are answered with pong before any JSON parsing, and an empty message gets
    // the same reply.
    if(StringUtil.isEmpty(message) || "ping".equals(message)){
      return "pong";
    }

    //消息主要包含 资源id和动作

    JSONObject body = JSONObject.parseObject(message);
    String action = body.getString("action");

    //根据sessionId获取会话信息
    Map<String,Object> sMap = sessionCache.get(session.getId());
    if(sMap != null){

      ResourceLockMessageDto lockMessageDto  = (ResourceLockMessageDto)sMap.get("message");
      WebsocketHelperService websocketHelperService = getWebsocketHelperService();

      //加锁
      if ("lock".equals(action)) {
        Integer id = body.getInteger("id");
        // Redis putIfAbsent lets only the first connection to ask win. The id is stored in this
        // connection's cache entry only on success, and unlock checks that stored id later.
        boolean lockFlag = websocketHelperService.lockByRedis(id,lockMessageDto);
        if(!lockFlag){
          //已经被抢了
          return JSONObject.toJSONString(ResultDTO.fail("资源已被他人占用,加锁失败"));
        }
        //告诉消费者需要更新锁信息
        sMap.put("id",id);
        // Publishing the change lets MessageReceiveOne push the updated lock list to the tenant's
        // sessions.
        websocketHelperService.pubByRedis(lockMessageDto,"lock");

        //解锁
      } else if ("unlock".equals(action)) {
        Integer id = body.getInteger("id");
        // A connection may only release the id it last locked. Integer.equals compares values, so
        // after locking 7, an unlock for 7 succeeds while an unlock for 8 or one with no id is
        // refused.
        if (id == null || !id.equals(sMap.get("id"))) {
          return JSONObject.toJSONString(ResultDTO.fail("资源未被当前连接锁定,解锁失败"));
        }
        websocketHelperService.deleteByRedis(id);
        sMap.put("id",null);
        websocketHelperService.pubByRedis(lockMessageDto,"unlock");

      } else if("refresh".equals(action)){
        Integer id = body.getInteger("id");
        //刷新心跳时间
        websocketHelperService.refreshTime(id);
      }
      // Any other or missing action also reaches this line and reports success without doing
      // anything.
      return JSONObject.toJSONString(ResultDTO.success("success"));
    }else{

      log.error("根据sessionId获取会话信息失败");
      return JSONObject.toJSONString(ResultDTO.fail("根据sessionId获取会话信息失败"));
    }

  }



  /**
   * 出现错误后调用的方法
   */
  @OnError
  public void onError(Session session, Throwable error) {
    log.error("发生错误：{}，Session ID： {}", error.getMessage(), session.getId());
    error.printStackTrace();
  }

  /**
   * 发送消息到指定会话
   */
  public static void SendMessage(Session session, String message)  {
    try {
      // An IOException is logged and swallowed, so a failed send to one session does not stop a
      // BroadCastInfo loop over the others.
      synchronized (session) {
        session.getBasicRemote().sendText(message);
      }

    } catch (IOException e) {
      log.error("发送消息出错：{}", e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * 向同一租户的所有在线会话发送消息
   */
  public static void BroadCastInfo(String message,String tenantId)  {
    Set<Map.Entry<String,Map<String,Object>>> entries = sessionCache.entrySet();

    for(Map.Entry<String,Map<String,Object>> entry : entries){
      Map<String,Object> value  = entry.getValue();
      Session session = (Session)value.get("session");
      ResourceLockMessageDto lockMessageDto  = (ResourceLockMessageDto)value.get("message");
      // Closed sessions still in the cache are skipped, and only sessions whose stored tenant
      // matches receive the message.
      if(session.isOpen() && tenantId.equals(lockMessageDto.getTenantId())){
        SendMessage(session, message);
      }
    }
  }

  /**
   * 指定Session发送消息
   */
  public static void SendMessage(String message, String sessionId) throws IOException {

    // The argument order here, message and then session id, is the reverse of the Session
    // overload; an unknown id is only logged.
    Map<String,Object> messageMap = sessionCache.get(sessionId);
    Session session = messageMap == null ? null : (Session)messageMap.get("session");

    if (session != null) {
      SendMessage(session, message);
    } else {
      log.warn("没有找到你指定ID的会话：{}", sessionId);
    }
  }



  public WebsocketHelperService getWebsocketHelperService() {
    // Looks the bean up once and keeps it in the field, for endpoint instances where the autowired
    // field is null.
    if (websocketHelperService == null) {
      websocketHelperService = ApplicationContextRegister.getApplicationContext()
          .getBean(WebsocketHelperService.class);
    }
    return websocketHelperService;
  }
}

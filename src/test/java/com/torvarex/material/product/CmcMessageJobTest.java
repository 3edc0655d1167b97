/*
 * Calls CmcMessageService against the local CMC service and checks its answers for storage
 * reports, plan checks, the user list, messages sent by nickname and transcode-failure notices.
 * Sent messages are checked by reading the service's message list for the recipient's chat id and
 * filtering on the title variable. Each test makes that title unique with a random UUID, and
 * messagesTo polls because delivery is asynchronous.
 */
package com.torvarex.material.product;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.MessageTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SendoutTypeEnum;
import com.torvarex.material.common.enums.TemplateTypeEnum;
import com.torvarex.material.common.excption.CommonException;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.CmcReportDataDto;
import com.torvarex.material.product.dto.CmcUserWebDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.vo.CmcMessageVo;
import com.torvarex.material.product.vo.SendMessageVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** CMC bridge (storage usage, quota check, user list, in-app messages, transcode notices). */
public class CmcMessageJobTest extends JobTest {

    @Autowired
    private CmcMessageService cmcMessageService;

    /** messages the CMC stand-in's message centre received for a chat id whose title variable is title; asynchronous sends get up to 5 s */
    private JSONArray messagesTo(String chatId, String title) {
        // Polls up to 50 times with a 100 ms sleep between reads, returning at the first match. An
        // empty array after that makes the callers' getJSONObject(0) throw.
        JSONArray found = sentTo(chatId, title);
        for (int wait = 0; found.isEmpty() && wait < 50; wait++) {
            ThreadUtil.sleep(100);
            found = sentTo(chatId, title);
        }
        return found;
    }

    private JSONArray sentTo(String chatId, String title) {
        // Fetches every message for the recipient and keeps those whose template_variables title
        // equals the given title; messages without template_variables are skipped.
        JSONArray all = JSONObject.parseObject(HttpUtil.get("http://127.0.0.1:18081/v1/message/list?to_user=" + chatId))
                .getJSONArray("data");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject vars = all.getJSONObject(i).getJSONObject("template_variables");
            if (vars != null && title.equals(vars.getString("title"))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    @Test
    public void storageQuotaUsersAndMessages() {
        User user = UserSession.get();
        // Reports 5 MiB of storage for the session user: 5 * 1024 * 1024 = 5242880 bytes.
        assertTrue(cmcMessageService.sendStorageToCmc(user, 5 * 1024 * 1024, null, null, null).isSuccess());
        // the stand-in's billing answers unpaid: the tenant holds no plan, so the plan checks refuse
        Map<String, CmcReportDataDto> plans = cmcMessageService.getProductInfoCmc("t1").getData();
        assertTrue(plans.isEmpty());
        assertEquals("平台没有NAS存储套餐，请联系管理员处理", cmcMessageService.checkPriByCmc(user, "storage_nas").getMessage());
        assertEquals("平台没有智能审核图片套餐，请联系管理员处理", cmcMessageService.checkPriByCmc(user, "ai_examine_image").getMessage());

        CmcMessageVo query = new CmcMessageVo();
        // Filtering by login name u2 returns exactly one user, u2 itself.
        query.setLogin_name("u2");
        CmcUserWebDto page = (CmcUserWebDto) cmcMessageService.getUserListByCmc(query).getData();
        assertEquals(Integer.valueOf(1), page.getTotal());
        assertEquals("u2", page.getList().get(0).getLogin_name());

        String title = "p22-" + UUID.randomUUID();
        SendMessageVo message = new SendMessageVo();
        message.setTenantId("t1");
        message.setMessageType(MessageTypeEnum.CMC);
        message.setTemplateType(TemplateTypeEnum.IN_STOCK_SUCCESS);
        // Only in-mail delivery is requested, and the recipient is named by nickname. The service
        // routes u2 to chat id chat_u2, where the test reads it back.
        message.setSend_out(Collections.singletonList(SendoutTypeEnum.IN_MAIL.getSendoutType()));
        message.setNickNameList(new ArrayList<>(Collections.singletonList("u2")));
        Map<String, String> vars = new HashMap<>();
        vars.put("type", "视频");
        vars.put("title", title);
        message.setTemplateParamter(vars);
        assertTrue(cmcMessageService.sendMessageByName(message, user).isSuccess());
        JSONObject received = messagesTo("chat_u2", title).getJSONObject(0);
        // Sent with the CMC message type, the message arrives with class_key cmc_notice.
        assertEquals("cmc_notice", received.getString("class_key"));

        ProductMainResource video = new ProductMainResource();
        video.setTenantid("t1");
        video.setAddUser("u2");
        video.setType(ResourceTypeEnum.video.getType());
        video.setTitle("p22-" + UUID.randomUUID());
        // With transcode status 2, the notice sent to the adding user u2 uses the IN_STOCK_FAILED
        // template key and carries the reason as a variable.
        video.setTranscodeStatus(2);
        cmcMessageService.sendMessageToCmc(video, "源文件损坏");
        JSONObject notice = messagesTo("chat_u2", video.getTitle()).getJSONObject(0);
        assertEquals(TemplateTypeEnum.IN_STOCK_FAILED.getTemplateKey(), notice.getString("template_key"));
        assertEquals("源文件损坏", notice.getJSONObject("template_variables").getString("reason"));
    }

    @Test
    public void refusesUnknownQuotaAndMissingUsers() {
        User user = UserSession.get();
        // An unknown processing type such as sms returns a failed result naming the type, rather
        // than throwing.
        ResultDTO unknown = cmcMessageService.checkPriByCmc(user, "sms");
        assertFalse(unknown.isSuccess());
        assertEquals("未知AI处理类型：sms", unknown.getMessage());
        // A tenant the service does not know gets a failed result.
        assertFalse(cmcMessageService.getProductInfoCmc("no-such-tenant").isSuccess());

        SendMessageVo noOne = new SendMessageVo();
        noOne.setTenantId("t1");
        try {
            // No nickname list is set, so sending by name throws CommonException instead of
            // returning a failure.
            cmcMessageService.sendMessageByName(noOne, user);
            fail();
        } catch (CommonException e) {
            // 用户名为空
        }
        SendMessageVo noTenant = new SendMessageVo();
        noTenant.setTo_users(Collections.singletonList("chat_u2"));
        // Without a tenant id, send returns a failed result even though a recipient is set.
        assertFalse(cmcMessageService.send(noTenant).isSuccess());
    }
}

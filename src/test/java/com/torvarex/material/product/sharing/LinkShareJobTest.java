/*
 * tests share links on RpApiResourceShareService: link creates one with a 7-day lifetime, key cuts
 * the share key out of the returned URL, and the tests read details, open the link with its code
 * and check refusals. An expired link is made by moving the stored record's creation time back
 * through RpUrlShareRecordService, and a u2 session may open a link but not create one for the
 * same video.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.api.service.RpApiResourceShareService;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.service.RpUrlShareRecordService;
import com.torvarex.material.product.vo.request.CreateLinkURLRequestVo;
import com.torvarex.material.user.util.UserSession;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** link sharing: create a link, read its details, open it with its code. */
public class LinkShareJobTest extends JobTest {

    @Autowired
    private RpApiResourceShareService shareService;

    @Autowired
    private RpUrlShareRecordService recordService;

    /**
     * 7 days of validity; needCode 1 gives a link with an extraction code, 0 an open one, and the
     * second argument is passed as null.
     */
    private JSONObject link(ProductMainResource pmr, int needCode) {
        CreateLinkURLRequestVo vo = new CreateLinkURLRequestVo();
        vo.setId(pmr.getContentSourceId());
        vo.setEffectivedays(7);
        vo.setNeedCode(needCode);
        return (JSONObject) shareService.createLinkURL(vo, null).getData();
    }

    /**
     * takes everything after outerlink?id= in shareUrl; without that marker indexOf gives -1 and
     * the cut starts 12 characters in.
     */
    private static String key(JSONObject link) {
        String url = link.getString("shareUrl");
        return url.substring(url.indexOf("outerlink?id=") + "outerlink?id=".length());
    }

    @Test
    public void createReadAndOpen() {
        ProductMainResource video = TestRows.video(TestRows.unique("p11"), 0L, true);
        JSONObject link = link(video, 1);
        // a code link gets a 4-character code and a 20-character key.
        assertEquals(4, link.getString("shareCode").length());
        String key = key(link);
        assertEquals(20, key.length());

        JSONObject detail = (JSONObject) shareService.getLinkURLDetail(key).getData();
        assertEquals(link.getString("shareUrl"), detail.getString("shareUrl"));
        assertEquals(1, detail.getIntValue("needCode"));
        // timeFlag is 0 for a fresh link and becomes 1 once it has expired, as the next test
        // checks.
        assertEquals(0, detail.getIntValue("timeFlag"));

        UserSession.set("u2", "t1");
        ProductMainResourceDetailDto opened = (ProductMainResourceDetailDto) shareService.getResourceDetail(key, link.getString("shareCode")).getData();
        assertEquals(video.getContentSourceId(), opened.getContentSourceId());
        assertEquals(video.getTitle(), opened.getTitle());
    }

    @Test
    public void refusesWrongCodeExpiredLinkAndStranger() {
        ProductMainResource video = TestRows.video(TestRows.unique("p11bad"), 0L, true);
        String key = key(link(video, 1));
        // each case is key, code and expected message: a wrong code, an empty code, and an unknown
        // key made by prefixing a real one.
        String[][] cases = {{key, "xxxxx", "提取码不正确"}, {key, "", "提取码不能为空"}, {"nokey" + key, "", "分享链接不存在"}};
        for (String[] c : cases) {
            try {
                shareService.getResourceDetail(c[0], c[1]);
                fail(c[2]);
            } catch (IllegalArgumentException e) {
                assertEquals(c[2], e.getMessage());
            }
        }

        String open = key(link(video, 0));
        RpUrlShareRecord record = recordService.getByShareKey(open);
        // 8 days back is one day past the 7 days the link was created with.
        record.setCreateTime(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        recordService.update(record);
        try {
            // an open link takes a null code, so the expiry check is what fails.
            shareService.getResourceDetail(open, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("分享的链接已经过期", e.getMessage());
        }
        assertEquals(1, ((JSONObject) shareService.getLinkURLDetail(open).getData()).getIntValue("timeFlag"));

        // u2 may open links but is refused when creating one for this video.
        UserSession.set("u2", "t1");
        try {
            link(video, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("没有该资源的分享权限", e.getMessage());
        }
    }
}

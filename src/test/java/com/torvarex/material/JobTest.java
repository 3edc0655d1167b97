package com.torvarex.material;

import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.CmcReportDataDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;

import java.util.Collections;

/**
 * A job run from the program's start: the started application against the real services, called as the web
 * layer would, by user u1 of tenant t1 (the CMC stand-in's data).
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public abstract class JobTest {

    /** the program's CMC bridge; the stand-in's billing answers unpaid unless a test buys a plan (paidStoragePlan) */
    @SpyBean
    private CmcMessageService cmcBilling;

    @Before
    public void signIn() {
        UserSession.set("u1", "t1");
    }

    @After
    public void signOut() {
        UserSession.set((User) null);
        Mockito.reset((Object) AopTestUtils.getUltimateTargetObject(cmcBilling));
    }

    /** for this test only, the tenant has bought a NAS storage plan with room left, as a CMC that sells plans answers */
    protected void paidStoragePlan() {
        CmcReportDataDto plan = new CmcReportDataDto();
        plan.setValue("104857600");
        plan.setDeduct("0");
        Mockito.doReturn(ResultDTO.success(Collections.singletonMap("storage_nas", plan)))
                .when((CmcMessageService) AopTestUtils.getUltimateTargetObject(cmcBilling)).getProductInfoCmc(Mockito.anyString());
    }
}

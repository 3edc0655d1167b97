/*
 * Exercises metadata field configuration, field classifications and field templates for a tenant
 * that ownTenant creates before each test, so field lookups see only this test's rows. The first
 * test adds two fields, renames one and builds a two-level classification. It then makes a
 * template under tenant default, binds the two fields in order, clones the template into the
 * test's tenant, renames it and views it, and finally deletes rows and checks the counts. The
 * second test checks, through expectIllegal, each IllegalArgumentException message for duplicates,
 * bad input and missing codes.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnClassify;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnClassifyService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.vo.CloneTemplateVo;
import com.torvarex.material.product.vo.CloumnTemplateVo;
import com.torvarex.material.product.vo.ColumnConfigVo;
import com.torvarex.material.product.vo.TemplateBindColumnVo;
import com.torvarex.material.product.vo.request.DelColumnVo;
import com.torvarex.material.product.vo.request.UpdateColumnVo;
import com.torvarex.material.user.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** metadata fields, their classification and field templates, for a tenant of the test's own. */
public class ProductColumnJobTest extends JobTest {

    @Autowired
    private ColumnConfigService columnConfigService;
    @Autowired
    private ColumnClassifyService columnClassifyService;
    @Autowired
    private CloumnTemplateService templateService;

    private String tag;
    private String tenant;

    @Before
    public void ownTenant() {
        // Eight characters of a UUID; the field and template codes add this tag, so repeated runs
        // don't clash on codes that must be unique.
        tag = UUID.randomUUID().toString().substring(0, 8);
        tenant = "p21t-" + tag;
        User user = new User();
        user.setUserId("u1");
        user.setUserName("u1");
        user.setTenantId(tenant);
        // The session user carries the fresh tenant, and calls given no tenant here, such as
        // updateColumn, delColumn and viewTemplate, are checked against it.
        UserSession.set(user);
    }

    /**
     * Builds a type-1 video field for the test's tenant. html 5 is the drop-down kind, which needs
     * non-empty extends, as the second test shows.
     */
    private ColumnConfigVo column(String code, String html, String options) {
        ColumnConfigVo vo = new ColumnConfigVo();
        vo.setCode(code);
        vo.setName("字段" + code);
        vo.setType(1);
        vo.setHtml(html);
        vo.setExtends(options);
        vo.setModuleName("video");
        vo.setTenantid(tenant);
        vo.setOrderFlag(1L);
        return vo;
    }

    /**
     * Returns the first type-1 video field with code in the test's tenant; get(0) throws if none
     * exists.
     */
    private ColumnConfig stored(String code) {
        return columnConfigService.findByTypeAndCodeAndModuleNameAndTenantid(1, code, "video", tenant).get(0);
    }

    @Test
    public void fieldsClassifiesAndTemplates() {
        assertTrue(columnConfigService.addColumn(column("A" + tag, "1", null)).isSuccess());
        assertTrue(columnConfigService.addColumn(column("B" + tag, "5", "[\"新闻\",\"专题\"]")).isSuccess());
        UpdateColumnVo rename = new UpdateColumnVo();
        rename.setCode("A" + tag);
        rename.setName("栏目名");
        rename.setHtml("1");
        rename.setType(1);
        rename.setModuleName("video");
        columnConfigService.updateColumn(rename);
        ColumnConfig a = stored("A" + tag);
        ColumnConfig b = stored("B" + tag);
        assertEquals("栏目名", a.getName());
        assertEquals("[\"新闻\",\"专题\"]", b.getExtends());
        // Both fields, and only these, belong to the fresh tenant.
        assertEquals(2, columnConfigService.findByTenantid(tenant).size());

        ColumnClassify parent = new ColumnClassify();
        parent.setName("基本信息");
        parent.setType(1);
        parent.setParentId(0L);
        parent.setTenantid(tenant);
        columnClassifyService.save(parent);
        ColumnClassify child = new ColumnClassify();
        child.setName("来源");
        child.setType(1);
        // The child points at the parent's id, which save assigned.
        child.setParentId(parent.getId());
        child.setTenantid(tenant);
        columnClassifyService.save(child);
        assertEquals("来源", columnClassifyService.queryById(child.getId()).getName());
        // A new object carrying only id and name is enough for update to change the name.
        ColumnClassify renamed = new ColumnClassify();
        renamed.setId(child.getId());
        renamed.setName("出处");
        columnClassifyService.update(renamed);
        assertEquals("出处", columnClassifyService.getById(child.getId()).getName());
        assertEquals(child.getId(), columnClassifyService.findByParentIdAndType(parent.getId(), 1).get(0).getId());
        columnClassifyService.delete(child.getId());
        assertNull(columnClassifyService.getById(child.getId()));

        CloumnTemplateVo template = new CloumnTemplateVo();
        template.setCode("T" + tag);
        template.setName("视频模板");
        template.setType(1);
        // The template is made under tenant default and later cloned into the test's tenant.
        template.setTenantid("default");
        template.setColumns("");
        assertTrue(templateService.addTemplate(template).isSuccess());
        TemplateBindColumnVo bind = new TemplateBindColumnVo();
        bind.setCode("T" + tag);
        // Bound in the order b then a; the view must list the fields in that same order.
        bind.setColumns(Arrays.asList(b.getId(), a.getId()));
        templateService.bindColumn(bind);
        CloneTemplateVo clone = new CloneTemplateVo();
        clone.setCode("T" + tag);
        clone.setTenantId(tenant);
        templateService.cloneTemplate(clone);
        CloumnTemplate edit = new CloumnTemplate();
        edit.setCode("T" + tag);
        edit.setName("视频编目模板");
        templateService.update(edit);

        JSONObject view = (JSONObject) templateService.viewTemplate().getData();
        assertEquals("视频编目模板", view.getString("name"));
        List<ColumnConfig> fields = (List<ColumnConfig>) view.get("columnsArr");
        assertEquals(Arrays.asList(b.getId(), a.getId()), Arrays.asList(fields.get(0).getId(), fields.get(1).getId()));

        // Deleting the default template also removes the tenant's clone, as the next check shows.
        templateService.delete(templateService.getByTenantIdAndCode("default", "T" + tag).getId());
        assertNull(templateService.getByTenantIdAndCode(tenant, "T" + tag));
        DelColumnVo del = new DelColumnVo();
        del.setCode("A" + tag);
        columnConfigService.delColumn(del);
        // Only field B is left in the tenant.
        assertEquals(1, columnConfigService.findByTenantid(tenant).size());
    }

    @Test
    public void refusesBadFieldsAndTemplates() {
        columnConfigService.addColumn(column("C" + tag, "1", null));
        // A second field with an existing code is refused.
        expectIllegal(() -> columnConfigService.addColumn(column("C" + tag, "1", null)), "编目CODE已存在");
        // A drop-down field with empty extends is refused.
        expectIllegal(() -> columnConfigService.addColumn(column("D" + tag, "5", "")), "下拉编目，extends内容不能为空");
        DelColumnVo del = new DelColumnVo();
        del.setCode("none" + tag);
        expectIllegal(() -> columnConfigService.delColumn(del), "编目不存在");

        CloumnTemplateVo template = new CloumnTemplateVo();
        template.setCode("U" + tag);
        template.setName("模板");
        template.setTenantid("default");
        template.setColumns("");
        templateService.addTemplate(template);
        expectIllegal(() -> templateService.addTemplate(template), "模板CODE已存在");
        TemplateBindColumnVo bind = new TemplateBindColumnVo();
        bind.setCode("U" + tag);
        bind.setColumns(Arrays.asList(-1L));
        // -1 matches no field, so the bind is refused.
        expectIllegal(() -> templateService.bindColumn(bind), "存在无效编目ID");
        CloneTemplateVo clone = new CloneTemplateVo();
        clone.setCode("U" + tag);
        clone.setTenantId(tenant);
        templateService.cloneTemplate(clone);
        // The first clone succeeds, so cloning the same code into the same tenant again is
        // refused.
        expectIllegal(() -> templateService.cloneTemplate(clone), "该租户已拥有此模板");
        clone.setCode("none" + tag);
        // The message embeds the missing template code.
        expectIllegal(() -> templateService.cloneTemplate(clone), "初始模板CODE:none" + tag + "不存在");
        templateService.delete(templateService.getByTenantIdAndCode("default", "U" + tag).getId());
        // Deleting the default template took the clone with it, so the tenant has no template left
        // to view.
        expectIllegal(() -> templateService.viewTemplate(), "该租户无模板");
    }

    /**
     * Runs call and requires an IllegalArgumentException with exactly message. A normal return
     * fails with that message, and any other exception propagates.
     */
    private void expectIllegal(Runnable call, String message) {
        try {
            call.run();
            fail(message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}

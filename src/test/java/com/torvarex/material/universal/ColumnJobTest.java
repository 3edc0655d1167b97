/*
 * Runs the custom-field services end to end, each test in a fresh tenant: classifications, fields,
 * templates, per-resource values with their labels, field ordering, copying templates between
 * tenants, and a proxied third-party call. Each test first signs in a user whose tenant id carries
 * the instance's unique tag, so templates and defaults from earlier runs cannot interfere. Fields
 * are created through addField, which asserts success and returns the new id. Classifications and
 * templates then refer to those ids as strings. The one MockHttpServletRequest is passed to every
 * service call that takes a request, so a parameter set on it early is seen by every later call.
 */
package com.torvarex.material.universal;

import com.sun.net.httpserver.HttpServer;
import com.torvarex.material.JobTest;
import com.torvarex.material.catalog.dao.CatalogDao;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnClassifyService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.column.service.ApiResourceService;
import com.torvarex.material.universal.column.service.CataLogUpdateService;
import com.torvarex.material.universal.column.service.ApiExtendColumnService;
import com.torvarex.material.universal.column.vo.ResultVo;
import com.torvarex.material.user.util.UserSession;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** catalogue fields, classifications, templates (copy between tenants), a resource's column values and catalogue with labels, third-party column call. */
public class ColumnJobTest extends JobTest {

    @Autowired
    private ApiExtendColumnService columnService;
    @Autowired
    private CloumnTemplateService templateService;
    @Autowired
    private ColumnClassifyService columnClassifyService;
    @Autowired
    private ApiResourceService apiResourceService;
    @Autowired
    private CataLogUpdateService cataLogUpdateService;
    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private CatalogDao catalogDao;

    /**
     * Unique suffix for this test instance. JUnit 4 builds a new instance for each test method, so
     * every method gets its own tag and therefore its own codes, names and tenant ids.
     */
    private final String tag = TestRows.unique("");
    /**
     * Shared by all request-taking calls of one test. fieldsTemplateValuesAndCopy sets the
     * username parameter on it before the first such call.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /** signs in a user of a tenant of the test's own, so templates and defaults start empty */
    private String ownTenant(String prefix) {
        User user = new User();
        user.setUserId("u7-" + tag);
        user.setUserName("u7-" + tag);
        user.setUserNick("u7-" + tag);
        user.setTenantId(prefix + tag);
        // User id, name and nick share one value. Only the tenant id changes with the prefix, so
        // each test method signs in to a separate tenant.
        UserSession.set(user);
        return user.getTenantId();
    }

    /**
     * Saves a catalogue node for the signed-in tenant, with the title also used as its code. The
     * saved object is returned so its generated id can serve as a parent or as a resource's
     * catalogue.
     */
    private Catalog catalog(String title, Long parentId) {
        Catalog catalog = new Catalog();
        catalog.setTitle(title);
        catalog.setCatalogCode(title);
        catalog.setParentId(parentId);
        catalog.setTenantid(UserSession.get().getTenantId());
        catalog.setAddTime(new Date());
        catalogDao.save(catalog);
        return catalog;
    }

    /**
     * Default field: code c plus tag, component 1, and extends with max 10. The duplicate-code
     * check in refusesBadFieldsAndTemplates depends on this exact code and module.
     */
    private long addField(long classifyId) throws Exception {
        return addField(classifyId, "c" + tag, "1", new JSONObject().put("max", 10));
    }

    /**
     * Adds a field under the given classification with media type 1 and a single module, m plus
     * tag. The extends object is passed as given, and the new id is read from the returned data
     * object. The service's message is the assertion message, so a refusal shows its reason.
     */
    private long addField(long classifyId, String code, String component, JSONObject extend) throws Exception {
        ResultVo added = columnService.addColumn(new JSONObject().put("classifyid", classifyId).put("mediatype", 1)
                .put("name", "栏目" + tag).put("code", code).put("extends", extend)
                .put("component", component).put("modulename", new JSONArray().put("m" + tag)), request);
        assertEquals(added.getMessage(), "0000", added.getCode());
        return ((JSONObject) added.getData()).getLong("id");
    }

    @Test
    public void fieldsTemplateValuesAndCopy() throws Exception {
        String tenant = ownTenant("u7t-");
        request.setParameter("username", "u7-" + tag);
        // addClassify takes its names as a JSON array string and returns one row per name, in
        // order. Here one name under parent 0 gives one row.
        ResultVo classify = columnService.addClassify(new JSONObject().put("name", "[\"分类" + tag + "\"]").put("parentid", 0));
        assertEquals("0000", classify.getCode());
        long classifyId = ((JSONArray) classify.getData()).getJSONObject(0).getLong("id");
        long fieldId = addField(classifyId);
        // The template's subtype is the classification id as text. The same string selects the
        // template when values are set and when they are read.
        String subtype = String.valueOf(classifyId);

        // isdefault 1 makes this the default template for type 1 and this subtype. The value calls
        // below find it from type and subtype alone.
        ResultVo template = columnService.addTemplate(new JSONObject().put("name", "模板" + tag).put("code", "T" + tag)
                .put("type", 1).put("subtype", subtype).put("column", String.valueOf(fieldId)).put("isdefault", 1), request);
        assertEquals(template.getMessage(), "0000", template.getCode());

        JSONObject stored = new JSONObject();
        // Values arrive keyed by field code and are written into stored keyed by field id. The
        // code c plus tag maps to fieldId, so stored ends up holding the value under fieldId.
        ResultVo set = columnService.setColumnValuesByTemplate(1, subtype, new JSONObject().put("c" + tag, "值" + tag), stored);
        assertEquals("0000", set.getCode());
        assertEquals("值" + tag, stored.getString(String.valueOf(fieldId)));

        // Reading goes the other way: stored is grouped by classification, and each group lists
        // its fields with name and value under classifyValue.
        JSONArray shown = columnService.getColumnValuesByTemplate(1, subtype, "cs" + tag, stored);
        JSONObject field = shown.getJSONObject(0).getJSONArray("classifyValue").getJSONObject(0);
        assertEquals("栏目" + tag, field.getString("name"));
        assertEquals("值" + tag, field.getString("value"));

        // The tenant passed as target is the one holding the template. The checks below read the
        // tenant passed as source, which gains a template with the same code and default flag.
        String copy = "u7c-" + tag;
        assertEquals("0000", columnService.copyTemplateByTenantid(request, new JSONObject().put("target", tenant).put("source", copy)).getCode());
        List<CloumnTemplate> copied = templateService.findByTenantid(copy);
        assertEquals(1, copied.size());
        assertEquals("T" + tag, copied.get(0).getCode());
        assertTrue(copied.get(0).getIsdefault() == 1);
        // The copy's column list names the field with the same code in the receiving tenant.
        // Fields are therefore copied along with the template, and their ids are rewritten, not
        // reused.
        assertEquals(String.valueOf(columnService.getColumnIDByCodeAndTenantid("c" + tag, copy)), copied.get(0).getColumns());
    }

    /**
     * Collects the id of every row in row order. An empty array yields an empty list.
     */
    private static List<Long> ids(JSONArray rows) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            ids.add(rows.getJSONObject(i).getLong("id"));
        }
        return ids;
    }

    /** ids of the fields in the first child of the private classification root, in the order they are shown */
    private List<Long> shownFields(String root) throws Exception {
        // getColumnValues is called with 7 and media type 1 over module m plus tag. The first
        // entry is the root's first child, and its classifyValue lists the fields in display
        // order.
        return ids(columnService.getColumnValues(7, root, 1, "m" + tag, null).getJSONObject(0).getJSONArray("classifyValue"));
    }

    /**
     * Places field id between left and right. A zero on either side means no neighbour there, so a
     * zero left puts it first and a zero right puts it last.
     */
    private void move(long left, long right, long id) throws Exception {
        assertEquals("0000", columnService.moveColumn(new JSONObject().put("leftid", String.valueOf(left))
                .put("rightid", String.valueOf(right)).put("id", String.valueOf(id))).getCode());
    }

    private List<Long> listedFields(JSONObject query) throws Exception {
        List<Long> listed = ids(((JSONObject) columnService.getColumnResource(query).getData()).getJSONArray("data"));
        // Sorted ascending so the check does not depend on the order the list query returns.
        listed.sort(null);
        return listed;
    }

    @Test
    public void classifiesFieldOrderAndFieldList() throws Exception {
        ownTenant("u7o-");
        // Two names in one call create two root classifications, returned in the order named. The
        // second is read back by id to show each name is stored on its own row.
        JSONArray roots = (JSONArray) columnService.addClassify(new JSONObject()
                .put("name", "[\"根" + tag + "\",\"另" + tag + "\"]").put("parentid", 0)).getData();
        assertEquals(2, roots.length());
        long root = roots.getJSONObject(0).getLong("id");
        assertEquals("另" + tag, columnClassifyService.getById(roots.getJSONObject(1).getLong("id")).getName());
        long child = ((JSONArray) columnService.addClassify(new JSONObject().put("name", "[\"子" + tag + "\"]").put("parentid", root))
                .getData()).getJSONObject(0).getLong("id");
        // Three fields with distinct codes in one child. Until something is moved, they are shown
        // in creation order.
        long f1 = addField(child, "f1" + tag, "1", new JSONObject());
        long f2 = addField(child, "f2" + tag, "1", new JSONObject());
        long f3 = addField(child, "f3" + tag, "1", new JSONObject());
        assertEquals(Arrays.asList(f1, f2, f3), shownFields("根" + tag));

        // Worked order from f1,f2,f3. Placing f3 with no left neighbour before f1 gives f3,f1,f2.
        // Placing it after f2 with nothing to its right gives f1,f2,f3 again. Placing it between
        // f1 and f2 gives f1,f3,f2.
        move(0, f1, f3);
        assertEquals(Arrays.asList(f3, f1, f2), shownFields("根" + tag));
        move(f2, 0, f3);
        assertEquals(Arrays.asList(f1, f2, f3), shownFields("根" + tag));
        move(f1, f2, f3);
        assertEquals(Arrays.asList(f1, f3, f2), shownFields("根" + tag));

        // A fourth field in the same child but in module n plus tag, with a name lacking the
        // search text. It tells the name filter and the module filter apart.
        ResultVo other = columnService.addColumn(new JSONObject().put("classifyid", child).put("mediatype", 1).put("name", "其他" + tag)
                .put("code", "o" + tag).put("extends", new JSONObject()).put("component", "1").put("modulename", new JSONArray().put("n" + tag)), request);
        long otherId = ((JSONObject) other.getData()).getLong("id");
        // The name filter matches a substring. Every addField field is named with the search text
        // and tag and the fourth field is not, so only f1, f2 and f3 return.
        assertEquals(Arrays.asList(f1, f2, f3), listedFields(new JSONObject().put("name", "目" + tag)));
        // This result is not sorted by the helper. With sort id desc the newest id comes first,
        // since ids grow with creation.
        assertEquals(Arrays.asList(f3, f2, f1), ids(((JSONObject) columnService.getColumnResource(new JSONObject().put("name", "目" + tag)
                .put("sort", new JSONObject().put("id", "desc"))).getData()).getJSONArray("data")));
        // The module filter is given as a JSON array string rather than an array, and it returns
        // only the field of that module.
        assertEquals(Arrays.asList(otherId), listedFields(new JSONObject().put("modulename", new JSONArray().put("n" + tag).toString())));

        // Deleting the root also removes its child classification, as the second null check shows.
        assertEquals("0000", columnService.deleteClassify(new JSONObject().put("id", root)).getCode());
        assertNull(columnClassifyService.getById(root));
        assertNull(columnClassifyService.getById(child));
    }

    @Test
    public void resourceColumnsWithLabelsAndThirdParty() throws Exception {
        ownTenant("u7r-");
        // The same image type code is used for the uploaded resource and for the template, so the
        // template applies to this resource.
        int image = ResourceTypeEnum.image.getType();
        ProductMainResource pmr = TestRows.upload(image, "图" + tag, "jpg", 10L, "/x/a.jpg", 0L);
        Catalog root = catalog("根" + tag, 0L);
        // The resource is placed in the child catalogue. Its catalogue path is built from the root
        // downwards, joined by a slash.
        pmr.setCatalogId(catalog("子" + tag, root.getCatalogId()).getCatalogId());
        productMainResourceService.update(pmr);
        // Fields under classification 0: one coded title, and a choice field of component 5 whose
        // extends list maps each value to a label.
        long title = addField(0, "title", "1", new JSONObject());
        long choice = addField(0, "s" + tag, "5", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("label", "甲").put("value", "a")).put(new JSONObject().put("label", "乙").put("value", "b"))));
        // Default template for the image type, listing both field ids separated by a comma. No
        // subtype is given.
        columnService.addTemplate(new JSONObject().put("name", "图片").put("code", "I" + tag).put("type", image)
                .put("column", title + "," + choice).put("isdefault", 1), request);
        // The value row shares the resource's content-source id. It holds only the choice field's
        // raw value b, keyed by field id.
        ProductColumnValueVideo values = new ProductColumnValueVideo();
        values.setId(pmr.getContentSourceId());
        values.setType(image);
        values.setValue(new JSONObject().put(String.valueOf(choice), "b").toString());
        productColumnValueVideoService.save(values);

        // Reads one id. Data is keyed by content-source id, and each entry holds the catalogue
        // path and the template's columns in template order.
        ResultVo read = apiResourceService.getResourceColumns(new JSONObject().put("ids", new JSONArray().put(pmr.getContentSourceId())));
        assertEquals(read.getMessage(), "0000", read.getCode());
        JSONObject resource = ((JSONObject) read.getData()).getJSONObject(pmr.getContentSourceId());
        assertEquals("根" + tag + "/子" + tag, resource.getString("catalogpath"));
        JSONArray columns = resource.getJSONArray("columns");
        // The title column takes its label from the resource's title, not from a stored value.
        assertEquals("图" + tag, columns.getJSONObject(0).getString("label"));
        // The choice column keeps the raw value b and adds the label of the matching list entry,
        // which is the second one.
        assertEquals("b", columns.getJSONObject(1).getString("value"));
        assertEquals("乙", columns.getJSONObject(1).getString("label"));
        // Reading the columns also writes the resolved labels back to the value row, as a JSON
        // object keyed by field id.
        assertEquals("乙", new JSONObject(productColumnValueVideoService.getById(pmr.getContentSourceId()).getLabel()).getString(String.valueOf(choice)));

        // A local HTTP server on an ephemeral port echoes the received body under got, along with
        // the token header. This shows exactly what getThirdPartColumn sent.
        HttpServer third = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        third.createContext("/", exchange -> {
            byte[] answer = ("{\"got\":" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + ",\"token\":\"" + exchange.getRequestHeaders().getFirst("token") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            // The length given to sendResponseHeaders must equal the bytes written. Closing the
            // exchange completes the response.
            exchange.close();
        });
        third.start();
        try {
            // Method post with param and header objects: param becomes the request body, and each
            // header entry becomes a request header.
            ResultVo proxied = columnService.getThirdPartColumn(new JSONObject().put("method", "post")
                    .put("url", "http://127.0.0.1:" + third.getAddress().getPort() + "/columns")
                    .put("param", new JSONObject().put("q", tag)).put("header", new JSONObject().put("token", "k" + tag)));
            // The upstream body comes back unparsed, as a String in data.
            JSONObject answer = new JSONObject((String) proxied.getData());
            assertEquals(tag, answer.getJSONObject("got").getString("q"));
            assertEquals("k" + tag, answer.getString("token"));
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            third.stop(0);
        }
    }

    @Test
    public void refusesBadFieldsAndTemplates() throws Exception {
        String tenant = ownTenant("u7e-");
        // Classification -7 has no row, so the add is refused with the missing-classification
        // message even though every other field is well formed. Here extends and modulename are
        // passed as strings.
        assertEquals("添加字段所属分类不存在", columnService.addColumn(new JSONObject().put("classifyid", -7).put("mediatype", 1)
                .put("name", "n").put("code", "c").put("extends", "{}").put("component", "1").put("modulename", "[\"m\"]"), request).getMessage());
        // Without media type, code, component or the other fields, the add returns code 0002.
        assertEquals("0002", columnService.addColumn(new JSONObject().put("classifyid", 0).put("name", "n"), request).getCode());
        // Creates c plus tag in module m plus tag, so the next add with that code and module is a
        // duplicate.
        addField(0);
        assertEquals("同一模块下code不能重复", columnService.addColumn(new JSONObject().put("classifyid", 0).put("mediatype", 1)
                .put("name", "n").put("code", "c" + tag).put("extends", new JSONObject()).put("component", "1").put("modulename", new JSONArray().put("m" + tag)), request).getMessage());

        // An empty column list is accepted, and first becomes the tenant's default template of
        // type 1.
        JSONObject first = new JSONObject().put("name", "a").put("code", "A" + tag).put("type", 1).put("column", "").put("isdefault", 1);
        assertEquals("0000", columnService.addTemplate(first, request).getCode());
        // Same type and default flag under a new code: a second default for the type is refused.
        ResultVo second = columnService.addTemplate(new JSONObject(first.toString()).put("code", "B" + tag), request);
        assertTrue(second.getMessage(), second.getMessage().startsWith("新增失败,已经指定过该类型下的默认模板"));
        // Adding first again repeats its code, and this is refused as already existing.
        assertTrue(columnService.addTemplate(first, request).getMessage().contains("已经存在"));
        // A missing field id yields code 404 rather than an exception.
        assertEquals("404", columnService.getColumnInfo(new JSONObject().put("id", -1)).getCode());
        // A target tenant without templates is refused. Copying a tenant onto itself is also
        // refused, because the receiving tenant already has templates.
        assertTrue(columnService.copyTemplateByTenantid(request, new JSONObject().put("target", "none-" + tag).put("source", "x-" + tag))
                .getMessage().contains("还没有创建过模板"));
        assertTrue(columnService.copyTemplateByTenantid(request, new JSONObject().put("target", tenant).put("source", tenant))
                .getMessage().contains("已经创建过"));
        // An unknown content-source id and an uncatalogued one each yield a message, not an
        // exception.
        assertEquals("该素材不存在，刷新后再试", apiResourceService.getResourceColumns(new JSONObject().put("ids", new JSONArray().put("none" + tag))).getMessage());
        assertEquals("该素材还没有编目", cataLogUpdateService.getColumnWithLabel("none" + tag).getMessage());
        // Nothing listens on loopback port 1, so the call fails and its message starts with the
        // failure prefix.
        assertTrue(columnService.getThirdPartColumn(new JSONObject().put("method", "get").put("url", "http://127.0.0.1:1/x")
                .put("param", new JSONObject())).getMessage().startsWith("获取失败"));
    }
}

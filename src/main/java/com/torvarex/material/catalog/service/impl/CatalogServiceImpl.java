/*
 * Reads and builds the catalog tree for the session user's tenant. Visibility works in two steps:
 * CatalogPrivilegeDao finds catalogs where the roles hold both see codes, then subtreeIds widens
 * them to their descendants, which is how a privilege reaches child catalogs. The default,
 * exchange-default, special and path catalogs share one find-or-create pattern: findFirst runs a
 * query built from tenant, parent, title or type, and create inserts a row when nothing matches,
 * taking its code from nextInnerCode.
 */
package com.torvarex.material.catalog.service.impl;

import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.dao.CatalogDao;
import com.torvarex.material.catalog.dao.CatalogPrivilegeDao;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.common.enums.CatalogCTypeEnum;
import com.torvarex.material.common.enums.CatalogSpecialEnum;
import com.torvarex.material.common.enums.PrivilegeCodeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.User;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.user.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 栏目树保存在 crms_catalog（parent_id 指向父栏目；inner_code 为树内码，每级6位数字，子栏目以父栏目内码为前缀）。
 * 角色对栏目的权限见 crms_catalog_privilege，栏目上的权限对其子孙栏目同样有效。
 */
@Service
public class CatalogServiceImpl implements CatalogService {

    private static final Logger log = LoggerFactory.getLogger(CatalogServiceImpl.class);

    /** 每级栏目内码的位数 */
    private static final int INNER_CODE_LENGTH = 6;

    /** 租户默认栏目的名称 */
    private static final String DEFAULT_CATALOG_TITLE = "默认栏目";

    /** 交换用户默认栏目的名称 */
    private static final String JSH_DEFAULT_CATALOG_TITLE = "交换默认栏目";

    /** 栏目路径中各级栏目名的分隔符 */
    private static final String PATH_SEPARATOR = "@";

    /** 资源可见需要的栏目权限：栏目查看、资源浏览 */
    private static final List<String> SEE_PRIVILEGE_CODES = Collections.unmodifiableList(Arrays.asList(
            PrivilegeCodeEnum.CATALOG_SEE.getCode(), PrivilegeCodeEnum.RESOURCE_SEE.getCode()));

    @Autowired
    private CatalogDao catalogDao;

    @Autowired
    private CatalogPrivilegeDao catalogPrivilegeDao;

    /**
     * Supplies the session user's role ids when callers pass none.
     */
    @Autowired
    private GetConfigFromRedis getConfigFromRedis;

    @Override
    public Catalog getById(Long catalogId) {
        if (catalogId == null) {
            return null;
        }
        return catalogDao.getById(catalogId);
    }

    @Override
    public List<Long> getChildCatalogIds(Long catalogId) {
        if (catalogId == null) {
            return new ArrayList<>();
        }
        return subtreeIds(Collections.singletonList(catalogId));
    }

    @Override
    public List<Long> getChildCatalogIdsBySpiderId(String spiderUserId) {
        if (StringUtils.isBlank(spiderUserId)) {
            return new ArrayList<>();
        }
        Catalog query = new Catalog();
        query.setAddUserId(spiderUserId);
        // The tenant filter is added only when a session user with a tenant exists; otherwise
        // catalogs added by that id in every tenant are matched and widened to their subtrees.
        User user = UserSession.get();
        if (user != null && StringUtils.isNotBlank(user.getTenantId())) {
            query.setTenantid(user.getTenantId());
        }
        return subtreeIds(idsOf(catalogDao.findList(query)));
    }

    @Override
    public List<Long> getChildCatalogIdsByRoleForWeb() {
        // Role ids come straight from the cache and are not split on commas, unlike
        // getChildCatalogIdsByRole.
        return catalogIdsByRoles(currentUserRoleIds());
    }

    @Override
    public List<Long> getChildCatalogIdsByRole(List<String> roleIds) {
        // Splitting first means an argument such as [" ", null] counts as empty and falls back to
        // the session user's roles, so a caller cannot ask for no roles.
        List<String> roles = PrivilegeUtil.splitRoleIds(roleIds);
        if (roles.isEmpty()) {
            roles = currentUserRoleIds();
        }
        return catalogIdsByRoles(roles);
    }

    @Override
    public List<Long> getCatalogIdsExcludeShareAndCommon(String tenantId) {
        if (StringUtils.isBlank(tenantId)) {
            return new ArrayList<>();
        }
        Catalog query = new Catalog();
        query.setTenantid(tenantId);
        return filterAllResourcesCatalogIds(idsOf(catalogDao.findList(query)));
    }

    @Override
    public List<Long> filterAllResourcesCatalogIds(List<Long> catalogIds) {
        if (catalogIds == null || catalogIds.isEmpty()) {
            return new ArrayList<>();
        }
        // The three reserved roots are widened to their subtrees, so a child of the personal
        // catalog is dropped along with the personal catalog itself.
        Set<Long> excluded = new HashSet<>(subtreeIds(Arrays.asList(CatalogConstant.PERSONAL_CATALOG_ID,
                CatalogConstant.SHARED_CATALOG_ID, CatalogConstant.PUBLIC_CATALOG_ID)));
        // Nulls and repeats are removed while first-seen order is kept: [4, null, 4, 9] with 9 in
        // a reserved subtree becomes [4].
        return catalogIds.stream().filter(id -> id != null && !excluded.contains(id)).distinct()
                .collect(Collectors.toList());
    }

    @Override
    public Long getJshDefaultCatalog() {
        User user = UserSession.get();
        // Only sessions carrying an exchange user id have an exchange default catalog; all others
        // get null.
        if (user == null || StringUtils.isBlank(user.getSpiderUserId())) {
            return null;
        }
        Catalog query = new Catalog();
        query.setTenantid(user.getTenantId());
        query.setParentId(CatalogConstant.TOP_CATALOG_PARENT_ID);
        query.setTitle(JSH_DEFAULT_CATALOG_TITLE);
        // Matching on the exchange user id as adder keeps each exchange user's default catalog
        // apart within one tenant, and create records that same id as adder so the next lookup
        // finds it.
        query.setAddUserId(user.getSpiderUserId());
        Catalog catalog = findFirst(query);
        if (catalog == null) {
            catalog = create(CatalogConstant.TOP_CATALOG_PARENT_ID, JSH_DEFAULT_CATALOG_TITLE,
                    CatalogCTypeEnum.DEFAULT_TYPE.getType(), user.getSpiderUserId(), user);
        }
        return catalog.getCatalogId();
    }

    @Override
    public Catalog getDefaultCatalogId() {
        User user = UserSession.get();
        Catalog query = new Catalog();
        query.setTenantid(user.getTenantId());
        // The lookup uses only tenant and the tenant type, not the title, so any tenant-type
        // catalog of the tenant is returned as the default.
        query.setCtype(CatalogCTypeEnum.TENANT_TYPE.getType());
        Catalog catalog = findFirst(query);
        if (catalog == null) {
            catalog = create(CatalogConstant.TOP_CATALOG_PARENT_ID, DEFAULT_CATALOG_TITLE,
                    CatalogCTypeEnum.TENANT_TYPE.getType(), user.getUserId(), user);
        }
        return catalog;
    }

    @Override
    public Catalog getSpecialCatalog(CatalogSpecialEnum catalogSpecialEnum) {
        User user = UserSession.get();
        Catalog query = new Catalog();
        query.setTenantid(user.getTenantId());
        query.setCtype(CatalogCTypeEnum.SPECIAL_TYPE.getType());
        // Special catalogs are told apart by title, the enum's description, under the special
        // type; a missing one is created at the top level with that title.
        query.setTitle(catalogSpecialEnum.getDesc());
        Catalog catalog = findFirst(query);
        if (catalog == null) {
            catalog = create(CatalogConstant.TOP_CATALOG_PARENT_ID, catalogSpecialEnum.getDesc(),
                    CatalogCTypeEnum.SPECIAL_TYPE.getType(), user.getUserId(), user);
        }
        return catalog;
    }

    @Override
    public Catalog getCatalogByPathName(String catalogPathName, User user) {
        // Null, empty or whitespace-only paths fail here with IllegalArgumentException.
        Assert.hasText(catalogPathName, "栏目路径不能为空");
        Catalog catalog = null;
        Long parentId = CatalogConstant.TOP_CATALOG_PARENT_ID;
        // Each segment is trimmed and blank ones skipped, and the found or created catalog becomes
        // the parent of the next: "a@ @b" finds or creates a at the top level, then b under a.
        for (String name : catalogPathName.split(PATH_SEPARATOR)) {
            String title = name.trim();
            if (title.isEmpty()) {
                continue;
            }
            Catalog query = new Catalog();
            query.setTenantid(user.getTenantId());
            query.setParentId(parentId);
            query.setTitle(title);
            catalog = findFirst(query);
            if (catalog == null) {
                catalog = create(parentId, title, CatalogCTypeEnum.DEFAULT_TYPE.getType(), user.getUserId(), user);
            }
            parentId = catalog.getCatalogId();
        }
        // A path made only of separators, such as "@@", passes hasText but splits into nothing,
        // leaving catalog null, so it is rejected here.
        Assert.notNull(catalog, "栏目路径不能为空");
        return catalog;
    }

    /**
     * 栏目及其全部子孙栏目的id
     */
    private List<Long> subtreeIds(List<Long> rootIds) {
        if (rootIds == null || rootIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Sends every root to the mapped statement findSubtreeIds at once; the guard above returns
        // early without a query.
        return catalogDao.selectList("findSubtreeIds", rootIds);
    }

    /**
     * 角色可见（有栏目查看和资源浏览权限）的栏目及其子孙栏目的id
     */
    private List<Long> catalogIdsByRoles(List<String> roleIds) {
        if (roleIds == null || roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Both see codes must be held on the same catalog by the given roles; the qualifying
        // catalogs are then expanded to their descendants.
        return subtreeIds(catalogPrivilegeDao.findCatalogIdsHavingAllCodes(roleIds, SEE_PRIVILEGE_CODES));
    }

    private List<String> currentUserRoleIds() {
        User user = UserSession.get();
        // A missing session user or user id yields no roles, which makes every role-based lookup
        // return an empty list.
        if (user == null || StringUtils.isBlank(user.getUserId())) {
            return new ArrayList<>();
        }
        return getConfigFromRedis.getUserRoleIdList(user.getUserId());
    }

    private Catalog findFirst(Catalog query) {
        List<Catalog> catalogs = catalogDao.findList(query);
        return catalogs.isEmpty() ? null : catalogs.get(0);
    }

    private static List<Long> idsOf(List<Catalog> catalogs) {
        return catalogs.stream().map(Catalog::getCatalogId).collect(Collectors.toList());
    }

    /**
     * 在 parentId 下建立当前租户的栏目，内码为父栏目内码加上同级最大序号加1
     */
    private Catalog create(Long parentId, String title, Integer ctype, String addUserId, User user) {
        // The inner code is computed before save from the parent and its current children;
        // addUserId sets the adder, while tenant, token, name and nickname come from the acting
        // user.
        Date now = new Date();
        Catalog catalog = new Catalog();
        catalog.setParentId(parentId);
        catalog.setTitle(title);
        catalog.setCtype(ctype);
        catalog.setTenantid(user.getTenantId());
        catalog.setAddUserId(addUserId);
        catalog.setAddUser(user.getUserName());
        catalog.setAddUserRealname(user.getUserNick());
        catalog.setAddUserToken(user.getUserId());
        catalog.setAddTime(now);
        catalog.setModifyUser(user.getUserName());
        catalog.setModifyTime(now);
        catalog.setInnerCode(nextInnerCode(parentId));
        catalogDao.save(catalog);
        log.info("建立栏目:{}，id:{}，父栏目:{}，内码:{}", title, catalog.getCatalogId(), parentId, catalog.getInnerCode());
        return catalog;
    }

    private String nextInnerCode(Long parentId) {
        // A missing parent, or one without a code, gives an empty prefix, so such children get
        // bare six-digit codes.
        Catalog parent = getById(parentId);
        String prefix = parent == null || parent.getInnerCode() == null ? "" : parent.getInnerCode();
        Catalog query = new Catalog();
        // Siblings are found by parentId alone, so at the top level every catalog under that
        // parent id counts, whatever its tenant.
        query.setParentId(parentId);
        long max = 0;
        for (Catalog sibling : catalogDao.findList(query)) {
            String code = sibling.getInnerCode();
            // Only codes of exactly prefix plus six characters, beginning with the prefix and all
            // digits after it, take part; any other code is ignored.
            if (code != null && code.length() == prefix.length() + INNER_CODE_LENGTH && code.startsWith(prefix)) {
                String suffix = code.substring(prefix.length());
                if (StringUtils.isNumeric(suffix)) {
                    max = Math.max(max, Long.parseLong(suffix));
                }
            }
        }
        // With parent code 000003 and sibling codes 000003000001 and 000003000004, max is 4 and
        // the result is 000003000005; with no usable sibling it is the prefix plus 000001.
        return prefix + String.format("%0" + INNER_CODE_LENGTH + "d", max + 1);
    }
}

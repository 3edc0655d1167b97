/*
 * Collects the filters for listing main resources on top of the paging and ordering inherited from
 * PageRequest. These cover identity and title search, catalog and parent folder scope, owner and
 * uploader filters, type, status and publish state, role and source-system lists, and an add-time
 * range. The class only stores values. Of the fields declared here, only allResources has a
 * default, false, and every other one stays null until a caller sets it.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 主资源列表查询条件（数据库分页或 ES 检索）。save 用 BeanUtils 把它复制成 ProductMainResource，
 * ES 检索用 BeanUtils 把同名字段复制进 EsSearchVo；rpPageAllResource 把 PageAllResourceVo 复制进来
 * （typeList、minTime、maxTime 由此带入）。
 */
public class ProductMainResourceVo extends PageRequest {

    private Long id;

    /** 标题关键字 */
    private String title;

    /** 以图搜图的图片地址 */
    private String esImageUrl;

    private Long catalogId;

    /**
     * catalogIdList sits beside the single catalogId, so a query can name one catalog or several;
     * the class does not keep the two in step.
     */
    private List<Long> catalogIdList;

    /** 父文件夹id，0 为根目录 */
    private Long parentId;

    /** "1" 个人，"2" 公有 */
    private String selfFlag;

    /** 全部资源（可见栏目内的资源加本人资源）；handleProductMainResourceVo 直接取反，不能为 null */
    private Boolean allResources = false;

    /** 全部资源中只看本人的 */
    private Boolean onlyMeAllResources;

    /**
     * Uploader filters are split across addUser, addUserId, addUserRealname and excludeAddUserId.
     * None is derived from another here, so a caller sets each one it needs.
     */
    private String addUser;

    private String addUserId;

    /** 上传人姓名关键字 */
    private String addUserRealname;

    /** 排除该上传人 */
    private String excludeAddUserId;

    private String modifyUser;

    /**
     * The property name is tenantid with a lowercase i, so copying by property name pairs it only
     * with a property spelled tenantid, not with tenantId.
     */
    private String tenantid;

    /**
     * type holds a single resource type and typeList a set of them. Both may be set at once, and
     * this class applies no precedence between them.
     */
    private Integer type;

    private List<Integer> typeList;

    private Integer status;

    private Integer transcodeStatus;

    /** "1"：移动文件夹时的检索，不限父目录 */
    private String moveFolderFlag;

    /** "1"：按标题全局检索，不限父目录 */
    private String allSourceFlag;

    private List<String> roleIds;

    private Integer adminStatus;

    private Integer examineFlag;

    private Integer pubStatus;

    private List<Integer> sourceSystemIds;

    /** 添加时间下限 */
    private String minTime;

    /** 添加时间上限 */
    private String maxTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEsImageUrl() {
        return esImageUrl;
    }

    public void setEsImageUrl(String esImageUrl) {
        this.esImageUrl = esImageUrl;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public List<Long> getCatalogIdList() {
        return catalogIdList;
    }

    public void setCatalogIdList(List<Long> catalogIdList) {
        this.catalogIdList = catalogIdList;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(String selfFlag) {
        this.selfFlag = selfFlag;
    }

    public Boolean getAllResources() {
        return allResources;
    }

    /**
     * Accepts null and stores it, which replaces the false default.
     */
    public void setAllResources(Boolean allResources) {
        this.allResources = allResources;
    }

    /**
     * Unlike allResources this has no default, so it reads as null when the client omits it, and
     * unboxing it without a check throws NullPointerException.
     */
    public Boolean getOnlyMeAllResources() {
        return onlyMeAllResources;
    }

    public void setOnlyMeAllResources(Boolean onlyMeAllResources) {
        this.onlyMeAllResources = onlyMeAllResources;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public String getExcludeAddUserId() {
        return excludeAddUserId;
    }

    public void setExcludeAddUserId(String excludeAddUserId) {
        this.excludeAddUserId = excludeAddUserId;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setTranscodeStatus(Integer transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public String getMoveFolderFlag() {
        return moveFolderFlag;
    }

    public void setMoveFolderFlag(String moveFolderFlag) {
        this.moveFolderFlag = moveFolderFlag;
    }

    public String getAllSourceFlag() {
        return allSourceFlag;
    }

    public void setAllSourceFlag(String allSourceFlag) {
        this.allSourceFlag = allSourceFlag;
    }

    /**
     * List fields are held by reference: the getter returns the same list the setter received, so
     * a change made through either side shows up in the other.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public Integer getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(Integer adminStatus) {
        this.adminStatus = adminStatus;
    }

    public Integer getExamineFlag() {
        return examineFlag;
    }

    public void setExamineFlag(Integer examineFlag) {
        this.examineFlag = examineFlag;
    }

    public Integer getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(Integer pubStatus) {
        this.pubStatus = pubStatus;
    }

    public List<Integer> getSourceSystemIds() {
        return sourceSystemIds;
    }

    public void setSourceSystemIds(List<Integer> sourceSystemIds) {
        this.sourceSystemIds = sourceSystemIds;
    }

    /**
     * The time bounds are kept as strings, not dates, so their format is whatever the caller and
     * the reading query agree on. Nothing here parses or orders them, and a minTime later than
     * maxTime is not rejected.
     */
    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }
}

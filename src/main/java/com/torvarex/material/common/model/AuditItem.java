/*
 * Holds one step of an audit template: the template it belongs to, its order, who reviews it and
 * how approval is reached, plus who added it and when. The @Table and @Column annotations describe
 * the crms_audit_item schema, and the object also carries the step's reviewer mappings, which have
 * no column annotation. equals, hashCode and toString each read every field through its getter in
 * declaration order. A new field therefore has to be added to all three to keep them consistent.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 审核项表
 */
@Table(name = "crms_audit_item", comment = "审核项表", charset = MySqlCharsetConstant.UTF8)
public class AuditItem implements Serializable {
    /**
     * Auto-increment key that stays null on a new object until set; since equals compares it, an
     * unsaved item never equals a stored copy that has an id.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id", length = 11, comment = "主键id")
    private Long id;
    /**
     * Non-null BIGINT column linking the item to its template.
     */
    @Column(name = "template_id", length = 11, comment = "模板ID", type = MySqlTypeConstant.BIGINT, isNull = false)
    private Long templateId;
    /**
     * Step order within the template; the column comment allows 1 to 5, but nothing in this class
     * enforces that range, so any Integer, including null, can be set.
     */
    @Column(name = "level", length = 2, comment = "顺序：1/2/3/4/5", type = MySqlTypeConstant.TINYINT, isNull = false)
    private Integer level;
    /**
     * Reviewer kind as free text, e.g. "user" or "role"; ReviewerTypeEnum.contains accepts these
     * case-insensitively. Per the column comment, a user-type step needs named reviewers.
     */
    @Column(name = "reviewer_type", length = 50, comment = "(user:人员审核,role:角色审核 当为人员审核时reviewer字段不能为空)", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String reviewerType;
    /**
     * Approval rule: 0 means every reviewer must approve, 1 means one approval is enough. The
     * default of 1 lives only in the column definition; the Java field starts as null.
     */
    @Column(name = "pass_type", length = 2, comment = "通过方式：0/会签(需要全部人员同意才算审核通过) 1/或签(只要有一个人同意即代表审核通过)", type = MySqlTypeConstant.TINYINT, defaultValue = "1", isNull = true)
    private Integer passType;
    @Column(name = "add_user_id", length = 100, comment = "添加人的用户ID", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String addUserId;
    @Column(name = "add_user", length = 100, comment = "添加人", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String addUser;
    /**
     * Spelled tenantid with a lowercase i in the field, column and accessors alike, so
     * property-name lookups must use that spelling.
     */
    @Column(name = "tenantid", length = 50, comment = "租户ID", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String tenantid;
    /**
     * Jackson writes this as yyyy-MM-dd HH:mm:ss in GMT+8 whatever the server zone, e.g. an
     * instant of 02:00 UTC is written as 10:00 that day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(name = "add_time", comment = "创建时间", type = MySqlTypeConstant.DATETIME, isNull = false)
    private Date addTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(name = "modify_time", comment = "编辑时间", type = MySqlTypeConstant.DATETIME, isNull = false)
    private Date modifyTime;
    private List<MapAuditItemUser> mapAuditItemUserList;

    public Long getId() {
        return id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public Integer getLevel() {
        return level;
    }

    public String getReviewerType() {
        return reviewerType;
    }

    public Integer getPassType() {
        return passType;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getTenantid() {
        return tenantid;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public List<MapAuditItemUser> getMapAuditItemUserList() {
        return mapAuditItemUserList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setReviewerType(String reviewerType) {
        this.reviewerType = reviewerType;
    }

    public void setPassType(Integer passType) {
        this.passType = passType;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMapAuditItemUserList(List<MapAuditItemUser> mapAuditItemUserList) {
        this.mapAuditItemUserList = mapAuditItemUserList;
    }


    /**
     * Items are equal only when all eleven fields match, with two nulls counting as equal, so two
     * fresh objects with no fields set are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // A null argument fails the instanceof test and returns false.
        if (!(o instanceof AuditItem)) return false;
        AuditItem other = (AuditItem) o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // cannot end up equal in one direction only.
        if (!other.canEqual((Object) this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$templateId = this.getTemplateId();
        Object other$templateId = other.getTemplateId();
        if (this$templateId == null ? other$templateId != null : !this$templateId.equals(other$templateId))
            return false;
        Object this$level = this.getLevel();
        Object other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) return false;
        Object this$reviewerType = this.getReviewerType();
        Object other$reviewerType = other.getReviewerType();
        if (this$reviewerType == null ? other$reviewerType != null : !this$reviewerType.equals(other$reviewerType))
            return false;
        Object this$passType = this.getPassType();
        Object other$passType = other.getPassType();
        if (this$passType == null ? other$passType != null : !this$passType.equals(other$passType)) return false;
        Object this$addUserId = this.getAddUserId();
        Object other$addUserId = other.getAddUserId();
        if (this$addUserId == null ? other$addUserId != null : !this$addUserId.equals(other$addUserId)) return false;
        Object this$addUser = this.getAddUser();
        Object other$addUser = other.getAddUser();
        if (this$addUser == null ? other$addUser != null : !this$addUser.equals(other$addUser)) return false;
        Object this$tenantid = this.getTenantid();
        Object other$tenantid = other.getTenantid();
        if (this$tenantid == null ? other$tenantid != null : !this$tenantid.equals(other$tenantid)) return false;
        Object this$addTime = this.getAddTime();
        Object other$addTime = other.getAddTime();
        if (this$addTime == null ? other$addTime != null : !this$addTime.equals(other$addTime)) return false;
        Object this$modifyTime = this.getModifyTime();
        Object other$modifyTime = other.getModifyTime();
        if (this$modifyTime == null ? other$modifyTime != null : !this$modifyTime.equals(other$modifyTime))
            return false;
        // Uses List.equals, which compares elements in order, so the same mappings in a different
        // order make the items unequal.
        Object this$mapAuditItemUserList = this.getMapAuditItemUserList();
        Object other$mapAuditItemUserList = other.getMapAuditItemUserList();
        if (this$mapAuditItemUserList == null ? other$mapAuditItemUserList != null : !this$mapAuditItemUserList.equals(other$mapAuditItemUserList))
            return false;
        return true;
    }

    /**
     * A subclass that adds state should override this to require its own type, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AuditItem;
    }

    /**
     * Folds each field into the result: multiply by 59, then add the field's hash, or 43 for null.
     * With only id = 1L set, the first step gives 1*59 + 1 = 60, and each following null field
     * multiplies by 59 and adds 43; int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $templateId = this.getTemplateId();
        result = result * PRIME + ($templateId == null ? 43 : $templateId.hashCode());
        Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        Object $reviewerType = this.getReviewerType();
        result = result * PRIME + ($reviewerType == null ? 43 : $reviewerType.hashCode());
        Object $passType = this.getPassType();
        result = result * PRIME + ($passType == null ? 43 : $passType.hashCode());
        Object $addUserId = this.getAddUserId();
        result = result * PRIME + ($addUserId == null ? 43 : $addUserId.hashCode());
        Object $addUser = this.getAddUser();
        result = result * PRIME + ($addUser == null ? 43 : $addUser.hashCode());
        Object $tenantid = this.getTenantid();
        result = result * PRIME + ($tenantid == null ? 43 : $tenantid.hashCode());
        Object $addTime = this.getAddTime();
        result = result * PRIME + ($addTime == null ? 43 : $addTime.hashCode());
        Object $modifyTime = this.getModifyTime();
        result = result * PRIME + ($modifyTime == null ? 43 : $modifyTime.hashCode());
        // Every field, the mutable list included, feeds the hash, so changing an item after using
        // it as a HashSet element or HashMap key makes it unfindable there.
        Object $mapAuditItemUserList = this.getMapAuditItemUserList();
        result = result * PRIME + ($mapAuditItemUserList == null ? 43 : $mapAuditItemUserList.hashCode());
        return result;
    }

    /**
     * Prints each field through its getter; null fields appear as the word null, and the list is
     * rendered by its own toString, so the output grows with the number of mappings.
     */
    @Override
    public String toString() {
        return "AuditItem(id=" + this.getId() + ", templateId=" + this.getTemplateId() + ", level=" + this.getLevel() + ", reviewerType=" + this.getReviewerType() + ", passType=" + this.getPassType() + ", addUserId=" + this.getAddUserId() + ", addUser=" + this.getAddUser() + ", tenantid=" + this.getTenantid() + ", addTime=" + this.getAddTime() + ", modifyTime=" + this.getModifyTime() + ", mapAuditItemUserList=" + this.getMapAuditItemUserList() + ")";
    }
}

/*
 * A mutable, serializable bean for one task entry: contentid and tasktype, which validation
 * requires, a task id and result text, a workflow id, add and update times, three pop fields, user
 * and tenant ids and an Integer status. The validation annotations take effect only when a Bean
 * Validation validator is run; the setters accept any value. equals and hashCode cover all
 * fourteen fields, updatetime and status included, so two copies of one entry taken before and
 * after an update compare unequal.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Fields start null, and only the validator, not the setters, enforces the non-blank and length
 * rules below.
 */
public class CrmsProductExamineStatusTask implements Serializable {

	private Long id;

	@NotBlank
	@Length(max = 100)
	private String contentid;

	/**
	 * taskid has only a length cap, so null or blank passes validation.
	 */
	@Length(max = 100)
	private String taskid;

	@NotBlank
	@Length(max = 100)
	private String tasktype;

	/**
	 * 2147483647 is Integer.MAX_VALUE, the longest a Java String can be, so this cap and the ones
	 * on pop1 to pop3 never reject a value.
	 */
	@Length(max = 2147483647)
	private String taskresult;

	@Length(max = 100)
	private String workflowId;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addtime;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date updatetime;

	@Length(max = 2147483647)
	private String pop1;

	@Length(max = 2147483647)
	private String pop2;

	@Length(max = 2147483647)
	private String pop3;
	
	/**
	 * userId, tenantId and status carry no constraints, so any value, null included, passes
	 * validation. status is a boxed Integer, and unboxing a null status into an int throws
	 * NullPointerException.
	 */
	private String userId;

	private String tenantId;

	private Integer status;

	public Long getId() {
		return id;
	}

	public String getContentid() {
		return contentid;
	}

	public String getTaskid() {
		return taskid;
	}

	public String getTasktype() {
		return tasktype;
	}

	public String getTaskresult() {
		return taskresult;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public Date getAddtime() {
		return addtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public String getPop1() {
		return pop1;
	}

	public String getPop2() {
		return pop2;
	}

	public String getPop3() {
		return pop3;
	}

	public String getUserId() {
		return userId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}

	public void setTaskresult(String taskresult) {
		this.taskresult = taskresult;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public void setAddtime(Date addtime) {
		this.addtime = addtime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public void setPop1(String pop1) {
		this.pop1 = pop1;
	}

	public void setPop2(String pop2) {
		this.pop2 = pop2;
	}

	public void setPop3(String pop3) {
		this.pop3 = pop3;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Checks for the same reference first, then the type, then compares the fields in declaration
	 * order and stops at the first difference; two nulls match. Example: two objects equal in
	 * every field but with updatetime one second apart return false at the updatetime check.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CrmsProductExamineStatusTask)) {
			return false;
		}
		CrmsProductExamineStatusTask other = (CrmsProductExamineStatusTask) o;
		// Delegating to the other object's canEqual keeps equals symmetric if a subclass overrides
		// canEqual.
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$id = getId();
		Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
			return false;
		}
		Object this$contentid = getContentid();
		Object other$contentid = other.getContentid();
		if (this$contentid == null ? other$contentid != null : !this$contentid.equals(other$contentid)) {
			return false;
		}
		Object this$taskid = getTaskid();
		Object other$taskid = other.getTaskid();
		if (this$taskid == null ? other$taskid != null : !this$taskid.equals(other$taskid)) {
			return false;
		}
		Object this$tasktype = getTasktype();
		Object other$tasktype = other.getTasktype();
		if (this$tasktype == null ? other$tasktype != null : !this$tasktype.equals(other$tasktype)) {
			return false;
		}
		Object this$taskresult = getTaskresult();
		Object other$taskresult = other.getTaskresult();
		if (this$taskresult == null ? other$taskresult != null : !this$taskresult.equals(other$taskresult)) {
			return false;
		}
		Object this$workflowId = getWorkflowId();
		Object other$workflowId = other.getWorkflowId();
		if (this$workflowId == null ? other$workflowId != null : !this$workflowId.equals(other$workflowId)) {
			return false;
		}
		Object this$addtime = getAddtime();
		Object other$addtime = other.getAddtime();
		if (this$addtime == null ? other$addtime != null : !this$addtime.equals(other$addtime)) {
			return false;
		}
		Object this$updatetime = getUpdatetime();
		Object other$updatetime = other.getUpdatetime();
		if (this$updatetime == null ? other$updatetime != null : !this$updatetime.equals(other$updatetime)) {
			return false;
		}
		Object this$pop1 = getPop1();
		Object other$pop1 = other.getPop1();
		if (this$pop1 == null ? other$pop1 != null : !this$pop1.equals(other$pop1)) {
			return false;
		}
		Object this$pop2 = getPop2();
		Object other$pop2 = other.getPop2();
		if (this$pop2 == null ? other$pop2 != null : !this$pop2.equals(other$pop2)) {
			return false;
		}
		Object this$pop3 = getPop3();
		Object other$pop3 = other.getPop3();
		if (this$pop3 == null ? other$pop3 != null : !this$pop3.equals(other$pop3)) {
			return false;
		}
		Object this$userId = getUserId();
		Object other$userId = other.getUserId();
		if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
			return false;
		}
		Object this$tenantId = getTenantId();
		Object other$tenantId = other.getTenantId();
		if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
			return false;
		}
		Object this$status = getStatus();
		Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof CrmsProductExamineStatusTask;
	}

	/**
	 * Follows the field order of equals: start at 1, then set result to result*59 plus each
	 * field's hash, using 43 for null. With every field null this gives 1*59+43 = 102, then
	 * 102*59+43 = 6061, and so on, with int overflow wrapping. Changing any field, updatetime or
	 * status included, while the object sits in a HashSet or is a HashMap key makes it unreachable
	 * there.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $id = getId();
		result = result * 59 + ($id == null ? 43 : $id.hashCode());
		Object $contentid = getContentid();
		result = result * 59 + ($contentid == null ? 43 : $contentid.hashCode());
		Object $taskid = getTaskid();
		result = result * 59 + ($taskid == null ? 43 : $taskid.hashCode());
		Object $tasktype = getTasktype();
		result = result * 59 + ($tasktype == null ? 43 : $tasktype.hashCode());
		Object $taskresult = getTaskresult();
		result = result * 59 + ($taskresult == null ? 43 : $taskresult.hashCode());
		Object $workflowId = getWorkflowId();
		result = result * 59 + ($workflowId == null ? 43 : $workflowId.hashCode());
		Object $addtime = getAddtime();
		result = result * 59 + ($addtime == null ? 43 : $addtime.hashCode());
		Object $updatetime = getUpdatetime();
		result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
		Object $pop1 = getPop1();
		result = result * 59 + ($pop1 == null ? 43 : $pop1.hashCode());
		Object $pop2 = getPop2();
		result = result * 59 + ($pop2 == null ? 43 : $pop2.hashCode());
		Object $pop3 = getPop3();
		result = result * 59 + ($pop3 == null ? 43 : $pop3.hashCode());
		Object $userId = getUserId();
		result = result * 59 + ($userId == null ? 43 : $userId.hashCode());
		Object $tenantId = getTenantId();
		result = result * 59 + ($tenantId == null ? 43 : $tenantId.hashCode());
		Object $status = getStatus();
		result = result * 59 + ($status == null ? 43 : $status.hashCode());
		return result;
	}

	/**
	 * Lists all fourteen fields through the getters. taskresult and the pop fields are unbounded,
	 * so the text can grow large, and the two dates print through Date.toString in the JVM default
	 * zone rather than in the JSON pattern.
	 */
	public String toString() {
		return "CrmsProductExamineStatusTask(id=" + getId() + ", contentid=" + getContentid() + ", taskid="
				+ getTaskid() + ", tasktype=" + getTasktype() + ", taskresult=" + getTaskresult() + ", workflowId="
				+ getWorkflowId() + ", addtime=" + getAddtime() + ", updatetime=" + getUpdatetime() + ", pop1="
				+ getPop1() + ", pop2=" + getPop2() + ", pop3=" + getPop3() + ", userId=" + getUserId() + ", tenantId="
				+ getTenantId() + ", status=" + getStatus() + ")";
	}
}

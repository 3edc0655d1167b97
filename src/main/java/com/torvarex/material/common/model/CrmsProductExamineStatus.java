/*
 * A mutable, serializable bean holding one examine-status record: an id, contentid and title,
 * three parallel groups of task id, status and result (ai, label and asr), an add time and three
 * pop fields. Bean Validation annotations cap string lengths and require addTime, but they take
 * effect only when a validator is run on the object; the setters themselves accept any value.
 * Jackson uses @JsonFormat to turn addTime into text and back. equals, hashCode and toString all
 * read the fields through the getters in the same declaration order, so a new field has to be
 * added to all three.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * There is no constructor logic, so every field starts null until a setter or a deserializer fills
 * it, and any getter may return null.
 */
public class CrmsProductExamineStatus implements Serializable {

	/**
	 * The id has no validation rule, and because equals includes it, two objects with null ids and
	 * the same other values count as equal.
	 */
	private Long id;

	@Length(max = 50)
	private String contentid;

	@Length(max = 500)
	private String title;

	@Length(max = 50)
	private String aiTaskid;

	@Length(max = 50)
	private String aiTaskStatus;

	/**
	 * 2147483647 equals Integer.MAX_VALUE, the longest a Java String can be, so this check, and
	 * the same one on the other result fields, pop2 and pop3, never rejects a value.
	 */
	@Length(max = 2147483647)
	private String aiTaskResult;

	@Length(max = 50)
	private String labelTaskid;

	@Length(max = 50)
	private String labelTaskStatus;

	@Length(max = 2147483647)
	private String labelTaskResult;

	@NotNull
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	@Length(max = 100)
	private String pop1;

	@Length(max = 2147483647)
	private String pop2;

	@Length(max = 2147483647)
	private String pop3;

	@Length(max = 50)
	private String asrTaskid;

	@Length(max = 50)
	private String asrTaskStatus;

	@Length(max = 2147483647)
	private String asrTaskResult;

	public Long getId() {
		return id;
	}

	public String getContentid() {
		return contentid;
	}

	public String getTitle() {
		return title;
	}

	public String getAiTaskid() {
		return aiTaskid;
	}

	public String getAiTaskStatus() {
		return aiTaskStatus;
	}

	public String getAiTaskResult() {
		return aiTaskResult;
	}

	public String getLabelTaskid() {
		return labelTaskid;
	}

	public String getLabelTaskStatus() {
		return labelTaskStatus;
	}

	public String getLabelTaskResult() {
		return labelTaskResult;
	}

	public Date getAddTime() {
		return addTime;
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

	public String getAsrTaskid() {
		return asrTaskid;
	}

	public String getAsrTaskStatus() {
		return asrTaskStatus;
	}

	public String getAsrTaskResult() {
		return asrTaskResult;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAiTaskid(String aiTaskid) {
		this.aiTaskid = aiTaskid;
	}

	public void setAiTaskStatus(String aiTaskStatus) {
		this.aiTaskStatus = aiTaskStatus;
	}

	public void setAiTaskResult(String aiTaskResult) {
		this.aiTaskResult = aiTaskResult;
	}

	public void setLabelTaskid(String labelTaskid) {
		this.labelTaskid = labelTaskid;
	}

	public void setLabelTaskStatus(String labelTaskStatus) {
		this.labelTaskStatus = labelTaskStatus;
	}

	public void setLabelTaskResult(String labelTaskResult) {
		this.labelTaskResult = labelTaskResult;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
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

	public void setAsrTaskid(String asrTaskid) {
		this.asrTaskid = asrTaskid;
	}

	public void setAsrTaskStatus(String asrTaskStatus) {
		this.asrTaskStatus = asrTaskStatus;
	}

	public void setAsrTaskResult(String asrTaskResult) {
		this.asrTaskResult = asrTaskResult;
	}

	/**
	 * Returns true at once for the same reference and false for null or any non-instance. It then
	 * compares the fields one by one and stops at the first mismatch. Two null fields count as a
	 * match, and Date fields match only when their millisecond times are equal.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CrmsProductExamineStatus)) {
			return false;
		}
		CrmsProductExamineStatus other = (CrmsProductExamineStatus) o;
		// Asking the other object's canEqual lets a subclass that overrides canEqual refuse to
		// equal a plain instance, so a.equals(b) and b.equals(a) agree.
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
		Object this$title = getTitle();
		Object other$title = other.getTitle();
		if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
			return false;
		}
		Object this$aiTaskid = getAiTaskid();
		Object other$aiTaskid = other.getAiTaskid();
		if (this$aiTaskid == null ? other$aiTaskid != null : !this$aiTaskid.equals(other$aiTaskid)) {
			return false;
		}
		Object this$aiTaskStatus = getAiTaskStatus();
		Object other$aiTaskStatus = other.getAiTaskStatus();
		if (this$aiTaskStatus == null ? other$aiTaskStatus != null : !this$aiTaskStatus.equals(other$aiTaskStatus)) {
			return false;
		}
		Object this$aiTaskResult = getAiTaskResult();
		Object other$aiTaskResult = other.getAiTaskResult();
		if (this$aiTaskResult == null ? other$aiTaskResult != null : !this$aiTaskResult.equals(other$aiTaskResult)) {
			return false;
		}
		Object this$labelTaskid = getLabelTaskid();
		Object other$labelTaskid = other.getLabelTaskid();
		if (this$labelTaskid == null ? other$labelTaskid != null : !this$labelTaskid.equals(other$labelTaskid)) {
			return false;
		}
		Object this$labelTaskStatus = getLabelTaskStatus();
		Object other$labelTaskStatus = other.getLabelTaskStatus();
		if (this$labelTaskStatus == null ? other$labelTaskStatus != null
				: !this$labelTaskStatus.equals(other$labelTaskStatus)) {
			return false;
		}
		Object this$labelTaskResult = getLabelTaskResult();
		Object other$labelTaskResult = other.getLabelTaskResult();
		if (this$labelTaskResult == null ? other$labelTaskResult != null
				: !this$labelTaskResult.equals(other$labelTaskResult)) {
			return false;
		}
		Object this$addTime = getAddTime();
		Object other$addTime = other.getAddTime();
		if (this$addTime == null ? other$addTime != null : !this$addTime.equals(other$addTime)) {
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
		Object this$asrTaskid = getAsrTaskid();
		Object other$asrTaskid = other.getAsrTaskid();
		if (this$asrTaskid == null ? other$asrTaskid != null : !this$asrTaskid.equals(other$asrTaskid)) {
			return false;
		}
		Object this$asrTaskStatus = getAsrTaskStatus();
		Object other$asrTaskStatus = other.getAsrTaskStatus();
		if (this$asrTaskStatus == null ? other$asrTaskStatus != null
				: !this$asrTaskStatus.equals(other$asrTaskStatus)) {
			return false;
		}
		Object this$asrTaskResult = getAsrTaskResult();
		Object other$asrTaskResult = other.getAsrTaskResult();
		if (this$asrTaskResult == null ? other$asrTaskResult != null
				: !this$asrTaskResult.equals(other$asrTaskResult)) {
			return false;
		}
		return true;
	}

	/**
	 * A subclass that adds fields should override this together with equals and hashCode;
	 * otherwise the inherited check accepts any instance of this class.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof CrmsProductExamineStatus;
	}

	/**
	 * Starts at 1, then for each field in equals order multiplies by 59 and adds the field's hash,
	 * or 43 for null, so objects that are equal under equals hash alike. With id and contentid
	 * both null: 1*59+43 = 102, then 102*59+43 = 6061. Overflow wraps silently in int arithmetic.
	 * All fields are mutable, so changing one after the object goes into a HashSet or becomes a
	 * HashMap key changes its hash, and the collection can no longer find it.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $id = getId();
		result = result * 59 + ($id == null ? 43 : $id.hashCode());
		Object $contentid = getContentid();
		result = result * 59 + ($contentid == null ? 43 : $contentid.hashCode());
		Object $title = getTitle();
		result = result * 59 + ($title == null ? 43 : $title.hashCode());
		Object $aiTaskid = getAiTaskid();
		result = result * 59 + ($aiTaskid == null ? 43 : $aiTaskid.hashCode());
		Object $aiTaskStatus = getAiTaskStatus();
		result = result * 59 + ($aiTaskStatus == null ? 43 : $aiTaskStatus.hashCode());
		Object $aiTaskResult = getAiTaskResult();
		result = result * 59 + ($aiTaskResult == null ? 43 : $aiTaskResult.hashCode());
		Object $labelTaskid = getLabelTaskid();
		result = result * 59 + ($labelTaskid == null ? 43 : $labelTaskid.hashCode());
		Object $labelTaskStatus = getLabelTaskStatus();
		result = result * 59 + ($labelTaskStatus == null ? 43 : $labelTaskStatus.hashCode());
		Object $labelTaskResult = getLabelTaskResult();
		result = result * 59 + ($labelTaskResult == null ? 43 : $labelTaskResult.hashCode());
		Object $addTime = getAddTime();
		result = result * 59 + ($addTime == null ? 43 : $addTime.hashCode());
		Object $pop1 = getPop1();
		result = result * 59 + ($pop1 == null ? 43 : $pop1.hashCode());
		Object $pop2 = getPop2();
		result = result * 59 + ($pop2 == null ? 43 : $pop2.hashCode());
		Object $pop3 = getPop3();
		result = result * 59 + ($pop3 == null ? 43 : $pop3.hashCode());
		Object $asrTaskid = getAsrTaskid();
		result = result * 59 + ($asrTaskid == null ? 43 : $asrTaskid.hashCode());
		Object $asrTaskStatus = getAsrTaskStatus();
		result = result * 59 + ($asrTaskStatus == null ? 43 : $asrTaskStatus.hashCode());
		Object $asrTaskResult = getAsrTaskResult();
		result = result * 59 + ($asrTaskResult == null ? 43 : $asrTaskResult.hashCode());
		return result;
	}

	public String toString() {
		return "CrmsProductExamineStatus(id=" + getId() + ", contentid=" + getContentid() + ", title=" + getTitle()
				+ ", aiTaskid=" + getAiTaskid() + ", aiTaskStatus=" + getAiTaskStatus() + ", aiTaskResult="
				+ getAiTaskResult() + ", labelTaskid=" + getLabelTaskid() + ", labelTaskStatus=" + getLabelTaskStatus()
				+ ", labelTaskResult=" + getLabelTaskResult() + ", addTime=" + getAddTime() + ", pop1=" + getPop1()
				+ ", pop2=" + getPop2() + ", pop3=" + getPop3() + ", asrTaskid=" + getAsrTaskid() + ", asrTaskStatus="
				+ getAsrTaskStatus() + ", asrTaskResult=" + getAsrTaskResult() + ")";
	}
}

/*
 * A serializable catalog tree node with plain getters and setters. Child nodes can sit in either
 * of two separate lists, children or childCatalog, so code that walks the tree must read the list
 * that this node's form fills.
 */
package com.torvarex.material.universal.vms;

import java.io.Serializable;
import java.util.List;

/**
 * VMS栏目树节点。key/value为栏目ID，label为栏目名称；
 * 默认子栏目放在children，specialType为"1"时另填id、name，子栏目放在childCatalog。
 */
public class VmsCatalogDto implements Serializable {

	private String key;

	private String value;

	private String label;

	/**
	 * 父栏目ID，根栏目为"0"
	 */
	private String parentId;

	/**
	 * A numeric catalog ID that sits beside the string key and value. It is only filled in the
	 * alternate form, so it stays null otherwise.
	 */
	private Long id;

	private String name;

	/**
	 * Child nodes in the default form. The list stays null, not empty, unless a setter fills it.
	 */
	private List<VmsCatalogDto> children;

	/**
	 * Child nodes in the alternate form. A reader that only checks children will see no subtree
	 * for these nodes.
	 */
	private List<VmsCatalogDto> childCatalog;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<VmsCatalogDto> getChildren() {
		return children;
	}

	public void setChildren(List<VmsCatalogDto> children) {
		this.children = children;
	}

	public List<VmsCatalogDto> getChildCatalog() {
		return childCatalog;
	}

	public void setChildCatalog(List<VmsCatalogDto> childCatalog) {
		this.childCatalog = childCatalog;
	}
}

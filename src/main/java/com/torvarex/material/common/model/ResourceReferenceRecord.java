/*
 * Plain serializable bean for one reference-count row: an id, a file digest, a relative path and a
 * counter, read and written through getters and setters with no logic of its own. The @Length
 * limits take effect only when a validator checks the object.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;
import org.hibernate.validator.constraints.Length;

/**
 * 共用物理文件的引用计数（crms_resource_reference_record），按 md5 和文件路径一行；
 * count 是仍在引用该文件的资源数，减到 0 时文件才可删除。
 */
public class ResourceReferenceRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;//主键
    @Length(max = 100)
    private String md5;//文件md5
    @Length(max = 500)
    private String path;//文件相对路径
    /**
     * Boxed Integer, so a record built without setting the count reads null here, not 0.
     */
    private Integer count;//引用数

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

/*
 * Holds one record of 44 string-valued fields as a mutable, serializable object that has only the
 * implicit no-argument constructor. Values go in through setters and come out through getters.
 * toString, equals and hashCode each walk all 44 fields in the same declaration order; equals and
 * hashCode read them through the getters, while toString reads the fields directly. Two instances
 * are equal only when every field matches by String.equals, with null matching only null, and
 * hashCode folds the same fields, so equal objects share a hash. Because any setter can change a
 * field later, an instance's hash changes whenever a stored value changes.
 */
package com.torvarex.material.product.jiangsu.dao.domain;

import java.io.Serializable;

/**
 * Implements Serializable with no custom readObject or writeObject, so default Java serialization
 * writes every non-static field shown here. Adding or removing a field keeps the same fixed
 * serialVersionUID, so streams written before the change still load; fields absent from the stream
 * come back null. Any new field must also be added by hand to toString, equals and hashCode, or
 * two records differing only in that field will compare equal and hash alike.
 */
public class Allcatalogue implements Serializable{
    /**
     * Every instance field is a String with no initializer, so a new instance starts with all 44
     * values null. No setter checks its input: null and any text are stored as given, and because
     * the type is String, values that look numeric or like times compare by exact text, so "1" and
     * "01" are different.
     */
    private String companyname;

    private String departmentid;

    private String programcate;

    private String cusername;

    private String caption;

    private String uusername;

    private String statusdetail;

    private String appcode;

    private String title;

    private String content;

    private String cstatus;

    private String ptype;

    private String ctime;

    private String id;

    private String cuserid;

    private String introduction;

    private String programtype;

    private String src;

    private String utime;

    private String column;

    /**
     * The twelve extend fields are declared out of numeric order (7, 8, 10, 9, 11, 1 to 6, then
     * 12). toString, equals and hashCode follow this declaration order, not the numeric one, so
     * keep a new field's position the same in all three methods to keep output and hashing
     * consistent.
     */
    private String extend7;

    private String companyid;

    private String columnversion;

    private String programcls;

    private String mids;

    private String mediaids;

    private String slthbs;

    private String countryname;

    private String duration;

    private String extend8;

    private String extend10;

    private String extend9;

    private String extend11;

    private String extend1;

    private String extend2;

    private String extend3;

    private String extend4;

    private String extend5;

    private String extend6;

    private String extend12;

    private String level;

    private String submittime;

    private String currentpage;

    private String pos;

    /**
     * Static, so default serialization does not write it as record data; its fixed value of 1 is
     * the stream version checked when an instance is deserialized.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls the overridden hashCode, not the identity hash, so two distinct but equal
        // instances print the same Hash value.
        sb.append("Hash = ").append(hashCode());
        sb.append(", companyname=").append(companyname);
        sb.append(", departmentid=").append(departmentid);
        sb.append(", programcate=").append(programcate);
        sb.append(", cusername=").append(cusername);
        sb.append(", caption=").append(caption);
        sb.append(", uusername=").append(uusername);
        sb.append(", statusdetail=").append(statusdetail);
        sb.append(", appcode=").append(appcode);
        sb.append(", title=").append(title);
        sb.append(", content=").append(content);
        sb.append(", cstatus=").append(cstatus);
        sb.append(", ptype=").append(ptype);
        sb.append(", ctime=").append(ctime);
        sb.append(", id=").append(id);
        sb.append(", cuserid=").append(cuserid);
        sb.append(", introduction=").append(introduction);
        sb.append(", programtype=").append(programtype);
        sb.append(", src=").append(src);
        sb.append(", utime=").append(utime);
        sb.append(", column=").append(column);
        sb.append(", extend7=").append(extend7);
        sb.append(", companyid=").append(companyid);
        sb.append(", columnversion=").append(columnversion);
        sb.append(", programcls=").append(programcls);
        sb.append(", mids=").append(mids);
        sb.append(", mediaids=").append(mediaids);
        sb.append(", slthbs=").append(slthbs);
        sb.append(", countryname=").append(countryname);
        sb.append(", duration=").append(duration);
        sb.append(", extend8=").append(extend8);
        sb.append(", extend10=").append(extend10);
        sb.append(", extend9=").append(extend9);
        sb.append(", extend11=").append(extend11);
        sb.append(", extend1=").append(extend1);
        sb.append(", extend2=").append(extend2);
        sb.append(", extend3=").append(extend3);
        sb.append(", extend4=").append(extend4);
        sb.append(", extend5=").append(extend5);
        sb.append(", extend6=").append(extend6);
        sb.append(", extend12=").append(extend12);
        sb.append(", level=").append(level);
        sb.append(", submittime=").append(submittime);
        sb.append(", currentpage=").append(currentpage);
        sb.append(", pos=").append(pos);
        // The static constant is appended like a field, so every printed line ends with
        // serialVersionUID=1 whatever the instance holds.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Each getter returns its field's stored reference without a copy or default, so an unset
     * field comes back null. equals and hashCode read values through these getters rather than the
     * fields, so a subclass that overrides a getter also changes how instances compare and hash.
     */
    public String getCompanyname() {
        return companyname;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public String getProgramcate() {
        return programcate;
    }

    public String getCusername() {
        return cusername;
    }

    public String getCaption() {
        return caption;
    }

    public String getUusername() {
        return uusername;
    }

    public String getStatusdetail() {
        return statusdetail;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCstatus() {
        return cstatus;
    }

    public String getPtype() {
        return ptype;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getCuserid() {
        return cuserid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getProgramtype() {
        return programtype;
    }

    public String getSrc() {
        return src;
    }

    public String getUtime() {
        return utime;
    }

    public String getColumn() {
        return column;
    }

    public String getExtend7() {
        return extend7;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getColumnversion() {
        return columnversion;
    }

    public String getProgramcls() {
        return programcls;
    }

    public String getMids() {
        return mids;
    }

    public String getMediaids() {
        return mediaids;
    }

    public String getSlthbs() {
        return slthbs;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getDuration() {
        return duration;
    }

    public String getExtend8() {
        return extend8;
    }

    public String getExtend10() {
        return extend10;
    }

    public String getExtend9() {
        return extend9;
    }

    public String getExtend11() {
        return extend11;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public String getExtend12() {
        return extend12;
    }

    public String getLevel() {
        return level;
    }

    public String getSubmittime() {
        return submittime;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public String getPos() {
        return pos;
    }

    /**
     * Each setter stores the given reference with no validation, trimming or null check. Changing
     * any field after an instance has been placed in a hash-based collection changes its hashCode,
     * so that collection may no longer find it; remove the instance, set the field, then add it
     * back.
     */
    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public void setProgramcate(String programcate) {
        this.programcate = programcate;
    }

    public void setCusername(String cusername) {
        this.cusername = cusername;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUusername(String uusername) {
        this.uusername = uusername;
    }

    public void setStatusdetail(String statusdetail) {
        this.statusdetail = statusdetail;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setProgramtype(String programtype) {
        this.programtype = programtype;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setColumnversion(String columnversion) {
        this.columnversion = columnversion;
    }

    public void setProgramcls(String programcls) {
        this.programcls = programcls;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public void setMediaids(String mediaids) {
        this.mediaids = mediaids;
    }

    public void setSlthbs(String slthbs) {
        this.slthbs = slthbs;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtend8(String extend8) {
        this.extend8 = extend8;
    }

    public void setExtend10(String extend10) {
        this.extend10 = extend10;
    }

    public void setExtend9(String extend9) {
        this.extend9 = extend9;
    }

    public void setExtend11(String extend11) {
        this.extend11 = extend11;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public void setExtend12(String extend12) {
        this.extend12 = extend12;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut: an instance always equals itself without comparing fields.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here with no
        // NullPointerException. A subclass instance passes this test.
        if (!(o instanceof Allcatalogue)) {
            return false;
        }
        Allcatalogue other = (Allcatalogue) o;
        // Asks the other object whether it accepts this one. If a subclass overrides canEqual to
        // require its own type, comparing a plain Allcatalogue with that subclass is false from
        // both sides, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$companyname = this.getCompanyname();
        Object other$companyname = other.getCompanyname();
        // Null-safe comparison used for every field: if this value is null the fields match only
        // when the other is also null; otherwise String.equals decides. For example, null against
        // "x" is false, and "x" against null is also false because "x".equals(null) is false.
        if (this$companyname == null ? other$companyname != null : !this$companyname.equals(other$companyname)) {
            return false;
        }
        Object this$departmentid = this.getDepartmentid();
        Object other$departmentid = other.getDepartmentid();
        if (this$departmentid == null ? other$departmentid != null : !this$departmentid.equals(other$departmentid)) {
            return false;
        }
        Object this$programcate = this.getProgramcate();
        Object other$programcate = other.getProgramcate();
        if (this$programcate == null ? other$programcate != null : !this$programcate.equals(other$programcate)) {
            return false;
        }
        Object this$cusername = this.getCusername();
        Object other$cusername = other.getCusername();
        if (this$cusername == null ? other$cusername != null : !this$cusername.equals(other$cusername)) {
            return false;
        }
        Object this$caption = this.getCaption();
        Object other$caption = other.getCaption();
        if (this$caption == null ? other$caption != null : !this$caption.equals(other$caption)) {
            return false;
        }
        Object this$uusername = this.getUusername();
        Object other$uusername = other.getUusername();
        if (this$uusername == null ? other$uusername != null : !this$uusername.equals(other$uusername)) {
            return false;
        }
        Object this$statusdetail = this.getStatusdetail();
        Object other$statusdetail = other.getStatusdetail();
        if (this$statusdetail == null ? other$statusdetail != null : !this$statusdetail.equals(other$statusdetail)) {
            return false;
        }
        Object this$appcode = this.getAppcode();
        Object other$appcode = other.getAppcode();
        if (this$appcode == null ? other$appcode != null : !this$appcode.equals(other$appcode)) {
            return false;
        }
        Object this$title = this.getTitle();
        Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            return false;
        }
        Object this$content = this.getContent();
        Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) {
            return false;
        }
        Object this$cstatus = this.getCstatus();
        Object other$cstatus = other.getCstatus();
        if (this$cstatus == null ? other$cstatus != null : !this$cstatus.equals(other$cstatus)) {
            return false;
        }
        Object this$ptype = this.getPtype();
        Object other$ptype = other.getPtype();
        if (this$ptype == null ? other$ptype != null : !this$ptype.equals(other$ptype)) {
            return false;
        }
        Object this$ctime = this.getCtime();
        Object other$ctime = other.getCtime();
        if (this$ctime == null ? other$ctime != null : !this$ctime.equals(other$ctime)) {
            return false;
        }
        Object this$id = this.getId();
        Object other$id = other.getId();
        // id is compared like any other field and gives no shortcut: two records with the same id
        // but a different title are not equal.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        Object this$cuserid = this.getCuserid();
        Object other$cuserid = other.getCuserid();
        if (this$cuserid == null ? other$cuserid != null : !this$cuserid.equals(other$cuserid)) {
            return false;
        }
        Object this$introduction = this.getIntroduction();
        Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction)) {
            return false;
        }
        Object this$programtype = this.getProgramtype();
        Object other$programtype = other.getProgramtype();
        if (this$programtype == null ? other$programtype != null : !this$programtype.equals(other$programtype)) {
            return false;
        }
        Object this$src = this.getSrc();
        Object other$src = other.getSrc();
        if (this$src == null ? other$src != null : !this$src.equals(other$src)) {
            return false;
        }
        Object this$utime = this.getUtime();
        Object other$utime = other.getUtime();
        if (this$utime == null ? other$utime != null : !this$utime.equals(other$utime)) {
            return false;
        }
        Object this$column = this.getColumn();
        Object other$column = other.getColumn();
        if (this$column == null ? other$column != null : !this$column.equals(other$column)) {
            return false;
        }
        Object this$extend7 = this.getExtend7();
        Object other$extend7 = other.getExtend7();
        if (this$extend7 == null ? other$extend7 != null : !this$extend7.equals(other$extend7)) {
            return false;
        }
        Object this$companyid = this.getCompanyid();
        Object other$companyid = other.getCompanyid();
        if (this$companyid == null ? other$companyid != null : !this$companyid.equals(other$companyid)) {
            return false;
        }
        Object this$columnversion = this.getColumnversion();
        Object other$columnversion = other.getColumnversion();
        if (this$columnversion == null ? other$columnversion != null : !this$columnversion.equals(other$columnversion)) {
            return false;
        }
        Object this$programcls = this.getProgramcls();
        Object other$programcls = other.getProgramcls();
        if (this$programcls == null ? other$programcls != null : !this$programcls.equals(other$programcls)) {
            return false;
        }
        Object this$mids = this.getMids();
        Object other$mids = other.getMids();
        if (this$mids == null ? other$mids != null : !this$mids.equals(other$mids)) {
            return false;
        }
        Object this$mediaids = this.getMediaids();
        Object other$mediaids = other.getMediaids();
        if (this$mediaids == null ? other$mediaids != null : !this$mediaids.equals(other$mediaids)) {
            return false;
        }
        Object this$slthbs = this.getSlthbs();
        Object other$slthbs = other.getSlthbs();
        if (this$slthbs == null ? other$slthbs != null : !this$slthbs.equals(other$slthbs)) {
            return false;
        }
        Object this$countryname = this.getCountryname();
        Object other$countryname = other.getCountryname();
        if (this$countryname == null ? other$countryname != null : !this$countryname.equals(other$countryname)) {
            return false;
        }
        Object this$duration = this.getDuration();
        Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) {
            return false;
        }
        Object this$extend8 = this.getExtend8();
        Object other$extend8 = other.getExtend8();
        if (this$extend8 == null ? other$extend8 != null : !this$extend8.equals(other$extend8)) {
            return false;
        }
        Object this$extend10 = this.getExtend10();
        Object other$extend10 = other.getExtend10();
        if (this$extend10 == null ? other$extend10 != null : !this$extend10.equals(other$extend10)) {
            return false;
        }
        Object this$extend9 = this.getExtend9();
        Object other$extend9 = other.getExtend9();
        if (this$extend9 == null ? other$extend9 != null : !this$extend9.equals(other$extend9)) {
            return false;
        }
        Object this$extend11 = this.getExtend11();
        Object other$extend11 = other.getExtend11();
        if (this$extend11 == null ? other$extend11 != null : !this$extend11.equals(other$extend11)) {
            return false;
        }
        Object this$extend1 = this.getExtend1();
        Object other$extend1 = other.getExtend1();
        if (this$extend1 == null ? other$extend1 != null : !this$extend1.equals(other$extend1)) {
            return false;
        }
        Object this$extend2 = this.getExtend2();
        Object other$extend2 = other.getExtend2();
        if (this$extend2 == null ? other$extend2 != null : !this$extend2.equals(other$extend2)) {
            return false;
        }
        Object this$extend3 = this.getExtend3();
        Object other$extend3 = other.getExtend3();
        if (this$extend3 == null ? other$extend3 != null : !this$extend3.equals(other$extend3)) {
            return false;
        }
        Object this$extend4 = this.getExtend4();
        Object other$extend4 = other.getExtend4();
        if (this$extend4 == null ? other$extend4 != null : !this$extend4.equals(other$extend4)) {
            return false;
        }
        Object this$extend5 = this.getExtend5();
        Object other$extend5 = other.getExtend5();
        if (this$extend5 == null ? other$extend5 != null : !this$extend5.equals(other$extend5)) {
            return false;
        }
        Object this$extend6 = this.getExtend6();
        Object other$extend6 = other.getExtend6();
        if (this$extend6 == null ? other$extend6 != null : !this$extend6.equals(other$extend6)) {
            return false;
        }
        Object this$extend12 = this.getExtend12();
        Object other$extend12 = other.getExtend12();
        if (this$extend12 == null ? other$extend12 != null : !this$extend12.equals(other$extend12)) {
            return false;
        }
        Object this$level = this.getLevel();
        Object other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) {
            return false;
        }
        Object this$submittime = this.getSubmittime();
        Object other$submittime = other.getSubmittime();
        if (this$submittime == null ? other$submittime != null : !this$submittime.equals(other$submittime)) {
            return false;
        }
        Object this$currentpage = this.getCurrentpage();
        Object other$currentpage = other.getCurrentpage();
        if (this$currentpage == null ? other$currentpage != null : !this$currentpage.equals(other$currentpage)) {
            return false;
        }
        Object this$pos = this.getPos();
        Object other$pos = other.getPos();
        if (this$pos == null ? other$pos != null : !this$pos.equals(other$pos)) {
            return false;
        }
        // Reached only when all 44 fields match, including those where both sides are null.
        return true;
    }

    /**
     * Returns true for any Allcatalogue or subclass instance, and false for null. equals calls it
     * on the other object, so a subclass can override it to narrow what it accepts.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Allcatalogue;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        // Starts at 1 and not 0, so leading null fields still add to the result. For example, if
        // companyname is null and departmentid is "a" (hash 97), the value after two steps is
        // 1*59+43 = 102, then 102*59+97 = 6115.
        int result = 1;
        Object $companyname = this.getCompanyname();
        // Null maps to 43, not 0, so a null field and a String whose hash is 0 still add different
        // amounts to the hash.
        result = result * PRIME + ($companyname == null ? 43 : $companyname.hashCode());
        Object $departmentid = this.getDepartmentid();
        result = result * PRIME + ($departmentid == null ? 43 : $departmentid.hashCode());
        Object $programcate = this.getProgramcate();
        result = result * PRIME + ($programcate == null ? 43 : $programcate.hashCode());
        Object $cusername = this.getCusername();
        result = result * PRIME + ($cusername == null ? 43 : $cusername.hashCode());
        Object $caption = this.getCaption();
        result = result * PRIME + ($caption == null ? 43 : $caption.hashCode());
        Object $uusername = this.getUusername();
        result = result * PRIME + ($uusername == null ? 43 : $uusername.hashCode());
        Object $statusdetail = this.getStatusdetail();
        result = result * PRIME + ($statusdetail == null ? 43 : $statusdetail.hashCode());
        Object $appcode = this.getAppcode();
        result = result * PRIME + ($appcode == null ? 43 : $appcode.hashCode());
        Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        Object $cstatus = this.getCstatus();
        result = result * PRIME + ($cstatus == null ? 43 : $cstatus.hashCode());
        Object $ptype = this.getPtype();
        result = result * PRIME + ($ptype == null ? 43 : $ptype.hashCode());
        Object $ctime = this.getCtime();
        result = result * PRIME + ($ctime == null ? 43 : $ctime.hashCode());
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $cuserid = this.getCuserid();
        result = result * PRIME + ($cuserid == null ? 43 : $cuserid.hashCode());
        Object $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        Object $programtype = this.getProgramtype();
        result = result * PRIME + ($programtype == null ? 43 : $programtype.hashCode());
        Object $src = this.getSrc();
        result = result * PRIME + ($src == null ? 43 : $src.hashCode());
        Object $utime = this.getUtime();
        result = result * PRIME + ($utime == null ? 43 : $utime.hashCode());
        Object $column = this.getColumn();
        result = result * PRIME + ($column == null ? 43 : $column.hashCode());
        Object $extend7 = this.getExtend7();
        result = result * PRIME + ($extend7 == null ? 43 : $extend7.hashCode());
        Object $companyid = this.getCompanyid();
        result = result * PRIME + ($companyid == null ? 43 : $companyid.hashCode());
        Object $columnversion = this.getColumnversion();
        result = result * PRIME + ($columnversion == null ? 43 : $columnversion.hashCode());
        Object $programcls = this.getProgramcls();
        result = result * PRIME + ($programcls == null ? 43 : $programcls.hashCode());
        Object $mids = this.getMids();
        result = result * PRIME + ($mids == null ? 43 : $mids.hashCode());
        Object $mediaids = this.getMediaids();
        result = result * PRIME + ($mediaids == null ? 43 : $mediaids.hashCode());
        Object $slthbs = this.getSlthbs();
        result = result * PRIME + ($slthbs == null ? 43 : $slthbs.hashCode());
        Object $countryname = this.getCountryname();
        result = result * PRIME + ($countryname == null ? 43 : $countryname.hashCode());
        Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        Object $extend8 = this.getExtend8();
        result = result * PRIME + ($extend8 == null ? 43 : $extend8.hashCode());
        Object $extend10 = this.getExtend10();
        result = result * PRIME + ($extend10 == null ? 43 : $extend10.hashCode());
        Object $extend9 = this.getExtend9();
        result = result * PRIME + ($extend9 == null ? 43 : $extend9.hashCode());
        Object $extend11 = this.getExtend11();
        result = result * PRIME + ($extend11 == null ? 43 : $extend11.hashCode());
        Object $extend1 = this.getExtend1();
        result = result * PRIME + ($extend1 == null ? 43 : $extend1.hashCode());
        Object $extend2 = this.getExtend2();
        result = result * PRIME + ($extend2 == null ? 43 : $extend2.hashCode());
        Object $extend3 = this.getExtend3();
        result = result * PRIME + ($extend3 == null ? 43 : $extend3.hashCode());
        Object $extend4 = this.getExtend4();
        result = result * PRIME + ($extend4 == null ? 43 : $extend4.hashCode());
        Object $extend5 = this.getExtend5();
        result = result * PRIME + ($extend5 == null ? 43 : $extend5.hashCode());
        Object $extend6 = this.getExtend6();
        result = result * PRIME + ($extend6 == null ? 43 : $extend6.hashCode());
        Object $extend12 = this.getExtend12();
        result = result * PRIME + ($extend12 == null ? 43 : $extend12.hashCode());
        Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        Object $submittime = this.getSubmittime();
        result = result * PRIME + ($submittime == null ? 43 : $submittime.hashCode());
        Object $currentpage = this.getCurrentpage();
        result = result * PRIME + ($currentpage == null ? 43 : $currentpage.hashCode());
        Object $pos = this.getPos();
        // int arithmetic wraps on overflow without error. Over 44 multiplications by 59 the value
        // leaves the int range early and can come out negative; that is expected, and callers must
        // not assume a positive hash.
        result = result * PRIME + ($pos == null ? 43 : $pos.hashCode());
        // Depends only on the current field values, so an instance with all fields null always
        // gets the same hash, and it changes once any setter stores a different value.
        return result;
    }
}

package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ProductAudioVo extends PageRequest{

	/**
	 * 主键ID
	 */
    private Long id;
    /**
	 * 源文件id
	 */
    private String contentSourceId;
    /**
	 * 内容来源系统
	 */
    private Integer sourceSystemId;
    /**
	 * 添加用户
	 */
    private String addUser;
    /**
	 * 入库时间
	 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date addTime;
    /**
	 * 标题
	 */
    private String title;
    /**
	 * 内容类型id
	 */
    private Long programType;
    /**
	 * 描述
	 */
    private String description;
    /**
	 * 标签
	 */
    private String tag;
    /**
	 * 文件时长
	 */
    private String programLength;
    /**
	 * 预览图
	 */
    private String keyFrame;
    /**
	 * 工作流id
	 */
    private Long workflowId;
    /**
	 * 修改人
	 */
    private String modifyUser;
    /**
	 * 修改时间
	 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date modifyTime;
    /**
	 * 状态
	 */
    private Integer status;
    /**
	 * 类目id
	 */
    private Long catalogId;
    /**
	 * 副标题
	 */
    private String subTitle;
    /**
	 * 工作流id
	 */
    private String flowId;
    /**
	 * 演唱者
	 */
    private String singer;
    /**
	 * 拍摄地址
	 */
    private String shootaddress;
    /**
	 * 制作公司
	 */
    private String pdCompany;
    /**
	 * 主持人
	 */
    private String toastmaster;
    /**
	 * 出镜记者
	 */
    private String reporter;
    /**
	 * 嘉宾
	 */
    private String guest;
    /**
	 * 期号
	 */
    private String currentNumber;
    /**
	 * 封面海报
	 */
    private String coverPoster;
    /**
	 * 影视公司
	 */
    private String filmCompanies;
    /**
	 * 别名
	 */
    private String alias;
    /**
     * tariff is a free-form string with no type or range enforced here.
     */
    private String tariff;
    /**
	 * 版权声明
	 */
    private String coprDeclare;
    /**
	 * 版权用户
	 */
    private String coprUser;
    /**
	 * 版权方式
	 */
    private String coprWay;
    /**
	 * 版权属性
	 */
    private Integer coprType;
    /**
	 * 版权开始时间
	 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date coprStarttime;
    /**
	 * 版权结束时间
	 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date coprEndtime;
    /**
	 * 版权区域
	 */
    private String coprRegion;
    /**
     * coprCount is a Long and may be null; no bound is applied here.
     */
    private Long coprCount;
    /**
	 * 音频分类区域
	 */
    private String classifyRegion;
    /**
	 * 分类语种
	 */
    private String classifyLanguage;
    /**
	 * 分类时间
	 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date classifyTime;
    /**
	 * 分类类型
	 */
    private String classifyType;
    /**
	 * 分类风格
	 */
    private String classifyStyle;
    /**
	 * 审核标识
	 */
    private Integer examineFlag;
    /**
	 * 编目标识
	 */
    private Integer editFlag;
    /**
	 * 码率
	 */
    private String bitrates;

    /**
     *作曲
     */
    private String composer;

    /**
     *作词
     */
    private String writeWords;

    /**
     * Like singer, reporter and guest, actors is one string, so any list of names is packed into a
     * single value by the caller.
     */
    private String actors;

    /**
     *关注点
     */
    private String watchingFocus;

    public void setId(Long id){
       this.id=id;
    }
    /**
     * contentSourceId is a String id, unlike the numeric id, and it is stored as given.
     */
    public void setContentSourceId(String contentSourceId){
       this.contentSourceId=contentSourceId;
    }
    public void setSourceSystemId(Integer sourceSystemId){
       this.sourceSystemId=sourceSystemId;
    }
    public void setAddUser(String addUser){
       this.addUser=addUser;
    }
    /**
     * addTime and modifyTime both serialize as yyyy-MM-dd HH:mm:ss in fixed GMT+8, so an instant
     * at 16:30 UTC shows as 00:30 of the following day, regardless of the server zone.
     */
    public void setAddTime(Date addTime){
       this.addTime=addTime;
    }
    public void setTitle(String title){
       this.title=title;
    }
    /**
     * programType is a Long and sourceSystemId an Integer; both are boxed, so either can be null,
     * and unboxing one without a check throws NullPointerException.
     */
    public void setProgramType(Long programType){
       this.programType=programType;
    }
    public void setDescription(String description){
       this.description=description;
    }
    public void setTag(String tag){
       this.tag=tag;
    }
    /**
     * programLength is held as a String even though it describes a duration, so it cannot be
     * compared directly with the Long duration used in PlayerStaticVo.
     */
    public void setProgramLength(String programLength){
       this.programLength=programLength;
    }
    public void setKeyFrame(String keyFrame){
       this.keyFrame=keyFrame;
    }
    /**
     * workflowId is a Long and flowId a String. Both carry the same Chinese description, yet they
     * are separate fields, and setting one leaves the other untouched.
     */
    public void setWorkflowId(Long workflowId){
       this.workflowId=workflowId;
    }
    public void setModifyUser(String modifyUser){
       this.modifyUser=modifyUser;
    }
    public void setModifyTime(Date modifyTime){
       this.modifyTime=modifyTime;
    }
    /**
     * status, examineFlag and editFlag are Integer codes whose values are not constrained here.
     */
    public void setStatus(Integer status){
       this.status=status;
    }
    /**
     * catalogId is a Long here but a String in PlayerStaticVo, so it must be converted when
     * copying between them.
     */
    public void setCatalogId(Long catalogId){
       this.catalogId=catalogId;
    }
    public void setSubTitle(String subTitle){
       this.subTitle=subTitle;
    }
    public void setFlowId(String flowId){
       this.flowId=flowId;
    }
    public void setSinger(String singer){
       this.singer=singer;
    }
    /**
     * shootaddress keeps its lowercase spelling in the accessors, so the bean property name is
     * shootaddress, not shootAddress.
     */
    public void setShootaddress(String shootaddress){
       this.shootaddress=shootaddress;
    }
    public void setPdCompany(String pdCompany){
       this.pdCompany=pdCompany;
    }
    public void setToastmaster(String toastmaster){
       this.toastmaster=toastmaster;
    }
    public void setReporter(String reporter){
       this.reporter=reporter;
    }
    public void setGuest(String guest){
       this.guest=guest;
    }
    public void setCurrentNumber(String currentNumber){
       this.currentNumber=currentNumber;
    }
    public void setCoverPoster(String coverPoster){
       this.coverPoster=coverPoster;
    }
    public void setFilmCompanies(String filmCompanies){
       this.filmCompanies=filmCompanies;
    }
    public void setAlias(String alias){
       this.alias=alias;
    }
    public void setTariff(String tariff){
       this.tariff=tariff;
    }
    public void setCoprDeclare(String coprDeclare){
       this.coprDeclare=coprDeclare;
    }
    public void setCoprUser(String coprUser){
       this.coprUser=coprUser;
    }
    /**
     * coprWay is a string while coprType is an Integer code; both are stored as given, with no
     * validation.
     */
    public void setCoprWay(String coprWay){
       this.coprWay=coprWay;
    }
    public void setCoprType(Integer coprType){
       this.coprType=coprType;
    }
    public void setCoprStarttime(Date coprStarttime){
       this.coprStarttime=coprStarttime;
    }
    public void setCoprEndtime(Date coprEndtime){
       this.coprEndtime=coprEndtime;
    }
    public void setCoprRegion(String coprRegion){
       this.coprRegion=coprRegion;
    }
    public void setCoprCount(Long coprCount){
       this.coprCount=coprCount;
    }
    /**
     * The four classification strings and classifyTime are independent fields; none is tied to a
     * fixed set of values here.
     */
    public void setClassifyRegion(String classifyRegion){
       this.classifyRegion=classifyRegion;
    }
    public void setClassifyLanguage(String classifyLanguage){
       this.classifyLanguage=classifyLanguage;
    }
    /**
     * classifyTime uses the same pattern and GMT+8 zone as the other dates in this class.
     */
    public void setClassifyTime(Date classifyTime){
       this.classifyTime=classifyTime;
    }
    public void setClassifyType(String classifyType){
       this.classifyType=classifyType;
    }
    public void setClassifyStyle(String classifyStyle){
       this.classifyStyle=classifyStyle;
    }
    public void setExamineFlag(Integer examineFlag){
       this.examineFlag=examineFlag;
    }
    public void setEditFlag(Integer editFlag){
       this.editFlag=editFlag;
    }
    /**
     * bitrates is one string for the whole item, whereas ProductAudioRateVo keeps a single bitrate
     * per record; nothing here keeps the two in step.
     */
    public void setBitrates(String bitrates){
       this.bitrates=bitrates;
    }

    /**
     * composer and writeWords are free strings with no format enforced.
     */
    public void setComposer(String composer){
        this.composer=composer;
    }

    public void setWriteWords(String writeWords){
       this.writeWords=writeWords;
    }

    public void setActors(String actors){
       this.actors=actors;
    }

    public void setWatchingFocus(String watchingFocus){
       this.watchingFocus=watchingFocus;
    }

    /**
     * The getters return the stored references, so a caller can change a returned Date and the
     * change is visible through this object.
     */
    public Long getId(){
       return id;
    }
    public String getContentSourceId(){
       return contentSourceId;
    }
    public Integer getSourceSystemId(){
       return sourceSystemId;
    }
    public String getAddUser(){
       return addUser;
    }
    public Date getAddTime(){
       return addTime;
    }
    public String getTitle(){
       return title;
    }
    public Long getProgramType(){
       return programType;
    }
    public String getDescription(){
       return description;
    }
    public String getTag(){
       return tag;
    }
    public String getProgramLength(){
       return programLength;
    }
    /**
     * keyFrame and coverPoster are both single strings; nothing here checks that they are valid
     * paths or URLs.
     */
    public String getKeyFrame(){
       return keyFrame;
    }
    public Long getWorkflowId(){
       return workflowId;
    }
    public String getModifyUser(){
       return modifyUser;
    }
    public Date getModifyTime(){
       return modifyTime;
    }
    public Integer getStatus(){
       return status;
    }
    public Long getCatalogId(){
       return catalogId;
    }
    public String getSubTitle(){
       return subTitle;
    }
    public String getFlowId(){
       return flowId;
    }
    public String getSinger(){
       return singer;
    }
    public String getShootaddress(){
       return shootaddress;
    }
    public String getPdCompany(){
       return pdCompany;
    }
    public String getToastmaster(){
       return toastmaster;
    }
    public String getReporter(){
       return reporter;
    }
    public String getGuest(){
       return guest;
    }
    /**
     * currentNumber is a String, so issue numbers sort as text; for example, 10 sorts before 9.
     */
    public String getCurrentNumber(){
       return currentNumber;
    }
    public String getCoverPoster(){
       return coverPoster;
    }
    public String getFilmCompanies(){
       return filmCompanies;
    }
    public String getAlias(){
       return alias;
    }
    public String getTariff(){
       return tariff;
    }
    public String getCoprDeclare(){
       return coprDeclare;
    }
    public String getCoprUser(){
       return coprUser;
    }
    public String getCoprWay(){
       return coprWay;
    }
    public Integer getCoprType(){
       return coprType;
    }
    public Date getCoprStarttime(){
       return coprStarttime;
    }
    public Date getCoprEndtime(){
       return coprEndtime;
    }
    public String getCoprRegion(){
       return coprRegion;
    }
    /**
     * getCoprCount may return null, so unboxing it into a long without a check throws
     * NullPointerException.
     */
    public Long getCoprCount(){
       return coprCount;
    }
    public String getClassifyRegion(){
       return classifyRegion;
    }
    public String getClassifyLanguage(){
       return classifyLanguage;
    }
    public Date getClassifyTime(){
       return classifyTime;
    }
    public String getClassifyType(){
       return classifyType;
    }
    public String getClassifyStyle(){
       return classifyStyle;
    }
    public Integer getExamineFlag(){
       return examineFlag;
    }
    public Integer getEditFlag(){
       return editFlag;
    }
    public String getBitrates(){
       return bitrates;
    }

    public String getComposer(){
        return composer;
    }

    public String getWriteWords(){
       return writeWords;
    }

    public String getActors(){
       return actors;
    }

    public String getWatchingFocus(){
       return watchingFocus;
    }

}

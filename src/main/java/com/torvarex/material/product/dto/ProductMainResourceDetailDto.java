/*
 * Extends the list bean with the extra fields a detail view returns: a detail DTO, two AiDto
 * values, a string map, a list of JSON column objects, review JSON and times, paths, rate details,
 * catalog names and text. It adds no logic; each accessor reads or writes one field. Accessors for
 * the inherited fields come from ProductMainResourceListDto, except tenantid, which is declared
 * again here.
 */
package com.torvarex.material.product.dto;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.dto.AiDto;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProductMainResourceDetailDto extends ProductMainResourceListDto {
    private String preurl;
    private MpcResourceDetailDto detail;
    /**
     * aiJson and selfTagDto share the AiDto type but are separate fields; setting one leaves the
     * other unchanged.
     */
    private AiDto aiJson;
    private AiDto selfTagDto;
    private Map<String,String> formatUrlMap;
    /**
     * Each element is a fastjson JSONObject held by reference, and setColumns stores the list
     * itself rather than a copy.
     */
    private List<JSONObject> columns;//长文本返回值
    private Date aiTime;
    /**
     * This field hides the parent's private tenantid, and getTenantid and setTenantid here
     * override the parent's pair, so on this type the parent's field is never reached through the
     * accessors and stays null.
     */
    private String tenantid;
    /**
     * Kept as a raw fastjson JSONObject, so its keys are not checked by the compiler; readers must
     * handle both a missing key and a null object.
     */
    private JSONObject examineJson;
    private Date examineTime;
    private String folderPath;
    private String filePath;
    private String groupTitle;
    private String longImage;
    /**
     * Each entry pairs a source type with a detail and a URL, as in RateDetailDto; the list is
     * null until set, and an empty list is kept as empty.
     */
    private List<RateDetailDto> rateDetailDtoList;
    private  List<String> catalogNameList;
    private String textStr;
    private String eduAudioText;
    private Date finishTime;


    public String getPreurl() {
        return preurl;
    }

    public MpcResourceDetailDto getDetail() {
        return detail;
    }

    public AiDto getAiJson() {
        return aiJson;
    }

    public AiDto getSelfTagDto() {
        return selfTagDto;
    }

    public Map<String, String> getFormatUrlMap() {
        return formatUrlMap;
    }

    public List<JSONObject> getColumns() {
        return columns;
    }

    public Date getAiTime() {
        return aiTime;
    }

    public String getTenantid() {
        return tenantid;
    }

    public JSONObject getExamineJson() {
        return examineJson;
    }

    public Date getExamineTime() {
        return examineTime;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getLongImage() {
        return longImage;
    }

    public List<RateDetailDto> getRateDetailDtoList() {
        return rateDetailDtoList;
    }

    public List<String> getCatalogNameList() {
        return catalogNameList;
    }

    public String getTextStr() {
        return textStr;
    }

    public String getEduAudioText() {
        return eduAudioText;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setPreurl(String preurl) {
        this.preurl = preurl;
    }

    public void setDetail(MpcResourceDetailDto detail) {
        this.detail = detail;
    }

    public void setAiJson(AiDto aiJson) {
        this.aiJson = aiJson;
    }

    public void setSelfTagDto(AiDto selfTagDto) {
        this.selfTagDto = selfTagDto;
    }

    public void setFormatUrlMap(Map<String, String> formatUrlMap) {
        this.formatUrlMap = formatUrlMap;
    }

    public void setColumns(List<JSONObject> columns) {
        this.columns = columns;
    }

    public void setAiTime(Date aiTime) {
        this.aiTime = aiTime;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setExamineJson(JSONObject examineJson) {
        this.examineJson = examineJson;
    }

    public void setExamineTime(Date examineTime) {
        this.examineTime = examineTime;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLongImage(String longImage) {
        this.longImage = longImage;
    }

    public void setRateDetailDtoList(List<RateDetailDto> rateDetailDtoList) {
        this.rateDetailDtoList = rateDetailDtoList;
    }

    public void setCatalogNameList(List<String> catalogNameList) {
        this.catalogNameList = catalogNameList;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public void setEduAudioText(String eduAudioText) {
        this.eduAudioText = eduAudioText;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }
}

/*
 * Catalogues eleven rendition profiles: one source entry, five MP4 profiles and five HLS profiles,
 * each pairing a name key, a numeric type, a sort index and encoding settings (resolution,
 * container, bitrate, fps, GOP). Static finders translate between name and type by linear scan
 * over values(), stopping at the first match. Source and MP4 types run 0 to 5 while HLS types run
 * -101 to -105, so the two families never share a type.
 */
package com.torvarex.material.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum RateTypeEnum {
    /**
     * The source entry carries null for every encoding field, so code reading breadth, fps or gop
     * from it must handle null.
     */
    origin("source", 0, "源码",0,null,null,null,null,null,"源码"),
    standard("low", 1, "标清",1,"360P","MP4","500k",25,50,"流畅"),
    smooth("480p", 2, "标清480p",3,"480P","MP4","800k",25,50,"高清 480P"),
    hdtv("high", 3, "高清",5,"720P","MP4","1500k",25,50,"超清 720P"),
    ultra("super", 4, "超清",7,"1080P","MP4","2500k",25,50,"蓝光 1080P"),
    fourK("4k", 5, "4k",9,"4K","MP4","8m",25,50,"超高清 4k"),
    standardHls("360p_hls", -101, "标清360p_hls",2,"360P","HLS","500k",25,50,"流畅"),
    smoothHls("480p_hls", -102, "标清480p_hls",4,"480P","HLS","600k",25,50,"高清 480P"),
    hdtvHls("high_hls", -103, "高清720p_hls",6,"720P","HLS","1200k",25,50,"超清 720P"),
    ultraHls("super_hls", -104, "超清1080p_hls",8,"1080P","HLS","2200k",25,50,"蓝光 1080P"),
    fourKHls("4k_hls", -105, "4k_hls",10,"4K","HLS","10m",25,50,"超高清 4k");

    private String name;
    private int type;
    private String description;
    /**
     * Index interleaves the families so ascending order sorts by resolution with MP4 before HLS at
     * each level, e.g. 360P MP4 is 1 and 360P HLS is 2.
     */
    private int index;
    private final String breadth;//分辨率
    private final String packageFormat;//封装格式
    private final String codeRate;//视频码率
    private final Integer fps;//帧率
    private final Integer gop;//关键帧
    private final String displayDesc;//页面显示备注

    RateTypeEnum(String name, int type, String description,int index,
                 String breadth,String packageFormat,String codeRate,Integer fps,Integer gop,String displayDesc){
        this.name = name;
        this.type = type;
        this.description = description;
        this.index=index;
        this.breadth=breadth;
        this.packageFormat=packageFormat;
        this.codeRate=codeRate;
        this.fps=fps;
        this.gop=gop;
        this.displayDesc=displayDesc;
    }
    
    /**
     * Returns -1, which no constant uses, when the name is unknown; matching is exact and
     * case-sensitive.
     */
    public static int findTypeByName(String name){
        int type = -1;
        for(RateTypeEnum rateTypeEnum : RateTypeEnum.values()){
        	if (rateTypeEnum.getName().equals(name)){
        		type = rateTypeEnum.getType();
        		break;
        	}
        }
        return type;
    }
    
    /**
     * Returns null when no type matches, e.g. -103 gives "high_hls".
     */
    public static String findNameByType(int type){
        String name = null;
        for(RateTypeEnum rateTypeEnum : RateTypeEnum.values()){
        	if (rateTypeEnum.getType() == type){
        		name = rateTypeEnum.getName();
        		break;
        	}
        }
        return name;
    }

    /**
     * MP4 and HLS entries at the same resolution share displayDesc, so types 3 and -103 return the
     * same label.
     */
    public static String findDisplayDescnByType(int type){
        String description = null;
        for(RateTypeEnum rateTypeEnum : RateTypeEnum.values()){
            if (rateTypeEnum.getType() == type){
                description = rateTypeEnum.getDisplayDesc();
                break;
            }
        }
        return description;
    }

    /**
     * Unlike displayDesc, description differs between the MP4 and HLS entries of one resolution.
     */
    public static String findDescriptionByType(int type){
        String description = null;
        for(RateTypeEnum rateTypeEnum : RateTypeEnum.values()){
            if (rateTypeEnum.getType() == type){
                description = rateTypeEnum.getDescription();
                break;
            }
        }
        return description;
    }

    /**
     * Indexes are unique, so the map has eleven entries keyed "0" to "10"; callers must look up
     * with the index as a String.
     */
    public static Map<String,RateTypeEnum> findMapByIndex(){
        Map<String,RateTypeEnum> map = Maps.newHashMap();
        for(RateTypeEnum rateTypeEnum : RateTypeEnum.values()){
            int index = rateTypeEnum.index;
            map.put(String.valueOf(index), rateTypeEnum);
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }

    public String getBreadth() {
        return breadth;
    }

    public String getPackageFormat() {
        return packageFormat;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public Integer getFps() {
        return fps;
    }

    public Integer getGop() {
        return gop;
    }

    public String getDisplayDesc() {
        return displayDesc;
    }
}

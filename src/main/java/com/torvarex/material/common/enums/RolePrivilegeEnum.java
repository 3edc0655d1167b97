/*
 * Enumerates the tool entries that roles can be granted and filters them by type and project flag.
 * Both feature-list methods read the PROJECT_FLAG global config on every call to choose which
 * flags are allowed. They then delegate to getCodeByTypeAndFlag, which scans values() in
 * declaration order. getFeatureListByType also turns each match into a JSON object, and
 * getByTypeAndCode is the reverse lookup from a type and tag to a single constant.
 */
package com.torvarex.material.common.enums;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;

import java.util.Arrays;
import java.util.List;

import org.assertj.core.util.Lists;

/**
 * @Description: 工具的类型
 */
public enum RolePrivilegeEnum {

    /**
     * Every constant uses type 1, so any other type passed to the lookups matches nothing. The
     * last argument is stored as sourceSystemId; its values 2 to 22 coincide with ids in
     * SourceSystemEnum, while 28 to 32 have no entry there.
     */
    spkb(1, "spkb", "视频快编", "", 2),
    hbsp(1, "hbsp", "海报视频", "", 3),
    cjbz(1, "cjbz", "场景包装", "", 4),
    sjxw(1, "sjxw", "数据新闻", "", 5),
    gifdt(1, "gifdt", "gif动图", "", 12),
    znjq(1, "znjq", "智能剪切", "", 21),
    dtzm(1, "dtzm", "动态字幕", "", 19),
    znct(1, "znct", "智能长图", "", 22),
    yyzy(1, "yyzy", "语音转译", "", 6),
    mbzz(1, "mbzz", "模板制作", "",17),
    ypkb(1, "ypkb", "音频快编", "", 14),
    tpbj(1, "tpbj", "图片编辑", "",20),
    znpy(1, "znpy", "智能配音", "",18),

    zxps(1,"zxps","在线PS","bjt",28),
    ktgj(1,"ktgj","抠图工具","bjt",29),
    tpcl(1,"tpcl","图片处理","bjt",30),
    mbgj(1,"mbgj","模板工具","bjt",31),
    gifbj(1,"gifbj","gif编辑","bjt",32),

    hdsp(1, "hdsp", "互动视频", "", 13),


    ;

    private int type;

    private String tag;

    private String name;
    //属于哪个项目：空为素材库、bjt为报价通
    private String flag;

    private Integer sourceSystemId;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getFlag() {
        return flag;
    }

    public Integer getSourceSystemId() {
        return sourceSystemId;
    }

    /**
     * The second argument is kept as tag, which is what getByTypeAndCode compares against and what
     * the JSON output exposes under "tag".
     */
    private RolePrivilegeEnum(int type, String code, String name, String flag, Integer sourceSystemId) {
        this.type = type;
        this.name = name;
        this.tag = code;
        this.flag = flag;
        this.sourceSystemId = sourceSystemId;
    }

    /**
     * The JSON objects carry type, tag, name and flag but not sourceSystemId. Example: with
     * PROJECT_FLAG equal to "soogifFlag" and type 1 the array holds all 19 entries; with any other
     * value, including null, it holds only the 14 with an empty flag.
     */
    public static JSONArray getFeatureListByType(int type) {
        JSONArray ja = new JSONArray();
        String globalConfig = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG);
        String[] flags;
        //如果是报价通项目，同时展示素材库和报价通的工具
        if("soogifFlag".equals(globalConfig)){
             flags = new String[]{"", "bjt"};
        }else{
             flags = new String[]{""};
        }
        List<RolePrivilegeEnum> enums = getCodeByTypeAndFlag(type,flags);
        for (RolePrivilegeEnum anEnum : enums) {
            JSONObject jo = new JSONObject();
            jo.put("type", anEnum.getType());
            jo.put("tag", anEnum.getTag());
            jo.put("name", anEnum.getName());
            jo.put("flag", anEnum.getFlag());
            ja.add(jo);
        }
        return ja;
    }

    /**
     * Repeats the flag selection of getFeatureListByType, so the two must be changed together to
     * stay consistent.
     */
    public static List<RolePrivilegeEnum> getFeatureEnumListByType(int type) {
        String globalConfig = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG);
        String[] flags;
        //如果是报价通项目，同时展示素材库和报价通的工具
        if("soogifFlag".equals(globalConfig)){
            flags = new String[]{"", "bjt"};
        }else{
            flags = new String[]{""};
        }
        return getCodeByTypeAndFlag(type,flags);
    }

    public static List<RolePrivilegeEnum> getCodeByTypeAndFlag(int type,String[] flags) {

        List<RolePrivilegeEnum> list = Lists.newArrayList();

        List<String> flagList = Arrays.asList(flags);
        for (RolePrivilegeEnum yumiToolEnum : values()) {
            if (yumiToolEnum.getType() == type && flagList.contains(yumiToolEnum.getFlag())) {
                list.add(yumiToolEnum);
            }
        }
        return list;
    }

    /**
     * Returns null when nothing matches, including when code is null, because tag.equals(null) is
     * false.
     */
    public static RolePrivilegeEnum getByTypeAndCode(int type, String code) {
        for (RolePrivilegeEnum yumiToolEnum : values()) {
            if (yumiToolEnum.getType() == type && yumiToolEnum.getTag().equals(code)) {
                return yumiToolEnum;
            }
        }
        return null;
    }

}

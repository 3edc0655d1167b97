/*
 * Holds fixed default values for text and picture watermarks and builds CrmsUniversalWatermark
 * records from them. getDefaultByMarkType returns picture defaults for PICTURE and text defaults
 * for any other value, including null. Both builders set isEnabled to false on the record instead
 * of using the isEnabled constant.
 */
package com.torvarex.material.universal.watermark.buz.component;

import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.material.universal.utils.enums.WatermarkType;

import java.io.Serializable;

import org.springframework.stereotype.Component;

/**
 * markPicSizeByte is 204800 bytes, which is 200 KiB. resourcePicSizeByte is 10240 × 1024 bytes,
 * which is 10 MiB.
 */
@Component
public class WatermarkDefaultParameter implements Serializable {
    /**
     * Both default builders share this position value.
     */
    public final static Integer position = 3;
    /***文字水印参数********************/
    /**水印文字*/
    public final static String word = "文字水印示例";
    /**文字尺寸*/
    public final static String wordSize = "四号";
    /**文字颜色*/
    public final static String wordColor = "#000000";
    /**图片水印参数********************/
    /**图片占比 默认为12.5*/
    public final static Float picPercent = 12.5f;
    /**图片透明度 单位：%*/
    public final static Float picTransparency = 60F;
    /**图片水印状态*/
    public final static Boolean isEnabled = true;

    /**字体家族*/
    public final static String fontName = "simsun";//宋体
    /**字体样式（默认为0）*/
    public final static Integer fontStyle = 0;
    /**默认图片路径*/
    public final static String picPath = "static/watermark/default.png";
    /**图片宽度 像素*/
    public final static Integer picWidth = 224;
    /**图片高度 像素*/
    public final static Integer picHeight = 80;

    /**水印图片大小*/
    public final static Long markPicSizeByte = 204800L;
    /**资源图片大小*/
    public final static Long resourcePicSizeByte = 10240L*1024;

    /**
     * 获取默认文字水印
     */
    public static CrmsUniversalWatermark getDefaultTextWatermask(){
        CrmsUniversalWatermark text = new CrmsUniversalWatermark();
        text.setMarkType(WatermarkType.TEXT.getType());
        text.setPosition(position);
        text.setWord(word);
        text.setWordSize(wordSize);
        text.setWordColor(wordColor);
        // The text default also carries the picture transparency value of 60.
        text.setPicTransparency(picTransparency);
        //默认关闭
        text.setIsEnabled(false);
        return text;
    }

    /**
     * 获取默认图片水印
     */
    public static CrmsUniversalWatermark getDefaultPicWatermask(){
        CrmsUniversalWatermark pic = new CrmsUniversalWatermark();
        pic.setMarkType(WatermarkType.PICTURE.getType());
        pic.setPosition(position);
        pic.setPicPath(picPath);
        pic.setPicPercent(picPercent);
        pic.setPicTransparency(picTransparency);
        //默认关闭
        pic.setIsEnabled(false);
        return pic;
    }
    public static CrmsUniversalWatermark getDefaultByMarkType(WatermarkType watermarkType){
        // Any type other than PICTURE, including null, falls through to the text default.
        if(watermarkType == WatermarkType.PICTURE) {
            return getDefaultPicWatermask();
        }else{
            return getDefaultTextWatermask();
        }
    }
}

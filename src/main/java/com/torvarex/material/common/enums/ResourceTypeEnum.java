/*
 * Defines six resource categories with codes 1, 2, 3, 4, 7 and 13. findTypeListOverFolder returns
 * every code except folder's in declaration order, giving [1, 2, 3, 4, 7]. getByType finds a
 * constant by code and gives an empty Optional for any other number, such as 5.
 */
package com.torvarex.material.common.enums;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.assertj.core.util.Lists;

public enum ResourceTypeEnum {
    video("视频", 1), audio("音频", 2), image("图片", 3), text("文档", 4), others("其他类型", 7), folder("文件夹", 13);

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    ResourceTypeEnum(String name, int type) {
        this.name = name;
        this.type = type;
    }
    public static List<Integer> findTypeListOverFolder(){
    	List<Integer> typeOverList = Lists.newArrayList();
    	for (ResourceTypeEnum resourceTypeEnum: values()){
    		if (folder.getType() != resourceTypeEnum.getType()){
    			typeOverList.add(resourceTypeEnum.getType());
    		}
    	}
    	return typeOverList;
    }
    
    /**
     * Codes are distinct, so findFirst can only ever pick the single constant with that code.
     */
    public static Optional<ResourceTypeEnum> getByType(int type){
        return Arrays.stream(values()).filter(item->item.type==type).findFirst();
    }
}

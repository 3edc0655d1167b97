/*
 * Carries one video's import data and can be built with the Lombok builder. PhysicFileTransfer
 * reads its video id, tenant root and video file info, and getKeyFrameNewPath derives a shortened
 * keyframe path.
 */
package com.torvarex.material.universal.vms;

import com.torvarex.material.common.utils.StringUtil;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class VmsImportModel {
	/**
	 * 视频id
	 */
	private Long videoId;

	/**
	 * 账号
	 */
	private String account;
	/**
	 * 租户id
	 */
	private String tenantId;
	/**
	 * 目录租户配置的相对根路径
	 */
	private String tenantRoot;
	/**
	 * 目录名称（一级目录名称）
	 */
	private String catalogName;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 创建人
	 */
	private String creator;

	/**
	 * 视频文件信息|文件路径
	 */
	private VideoFileInfo videoFileInfo;
	/**
	 * 缩略图路径
	 */
	private String keyFrame;

	/**
	 * 大配本身的id
	 */
	private String contentSourceId;

	/**
	 * storage id
	 */
	private Integer storageId;

	public String getKeyFrameNewPath(){
		//因为是目录层级变成，所以这里生成拷贝新文件的路径：去掉第一级目录，保留第二个"/"起的部分。
		if(StringUtil.isEmpty(keyFrame)){
			return keyFrame;
		}
		// For /a/b/c.jpg the first slash is at 0 and the second at 2, giving /b/c.jpg. A value
		// with fewer than two slashes leaves index at -1, and substring then throws.
		int index = keyFrame.indexOf("/");
		index = keyFrame.indexOf("/",index + 1);
		String newPath = keyFrame.substring(index,keyFrame.length());
		return newPath;
	}

}

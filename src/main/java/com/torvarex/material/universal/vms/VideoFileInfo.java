/*
 * Lombok generates the accessors, the builder and both constructors for this VMS video file
 * record. The only hand-written logic is getNewPath, which derives the copy path from path.
 */
package com.torvarex.material.universal.vms;

import com.torvarex.material.common.utils.StringUtil;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送到VMS的视频文件信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class VideoFileInfo {
	/**
	 * 文件相对路径（存储挂载点下）或http地址
	 */
	private String path;
	/**
	 * 文件大小
	 */
	private String fileSize;
	/**
	 * 时长
	 */
	private String length;
	/**
	 * 码率类型（RateTypeEnum的type）
	 */
	private Integer rate;
	/**
	 * 存储id
	 */
	private Integer storageId;
	/**
	 * 拷贝到VMS目录后的相对路径
	 */
	private String targetPath;

	/**
	 * 拷贝新文件的路径：去掉第一级目录，保留第二个"/"起的部分，如"/a/b/c.mp4"得到"/b/c.mp4"。
	 * 空路径原样返回。
	 */
	public String getNewPath() {
		if (StringUtil.isEmpty(path)) {
			return path;
		}
		// For a relative path such as "a/b/c.mp4", the first slash is at 1 and the second at 3, so
		// the result is "/c.mp4". If path contains no slash, the first lookup gives -1, so the
		// second search starts at 0 and also finds nothing.
		int index = path.indexOf("/");
		index = path.indexOf("/", index + 1);
		if (index < 0) {
			return path;
		}
		return path.substring(index);
	}
}

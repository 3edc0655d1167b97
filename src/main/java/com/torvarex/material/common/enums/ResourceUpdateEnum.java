package com.torvarex.material.common.enums;

/**
 * 资源交互更新的类型：RENAME 重命名（data 为新标题），INTERACTIVE 互动文本（data 存入 eduAudioText）。
 */
public enum ResourceUpdateEnum {
    RENAME,
    INTERACTIVE
}

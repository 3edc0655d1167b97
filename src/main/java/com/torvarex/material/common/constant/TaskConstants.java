/*
 * Names of task kinds and numbers for task states.
 */
package com.torvarex.material.common.constant;

/**
 * mc 任务的常量
 */
public class TaskConstants {
    //任务真实具体类型
    public static String ALLMEDIA = "allMedia";
    public static String IMPORT = "import";
    public static String RECORDER = "recorder";

    /**
     * States count down from 3 (waiting) to 0 (failed), so a higher number is not further along:
     * running is 2 and done is 1.
     */
    public static Integer TASK_BEFORE=3; //等待执行，排队
    public static Integer TASK_CONTINUE=2; //任务进行中
    public static Integer TASK_OK=1; //任务完成
    public static Integer TASK_FAIL=0; //任务失败
}

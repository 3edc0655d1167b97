-- Tables of the product main resource (ProductMainResource) and its recycle bin (ProductMainResourceDelete):
-- neither model carries actable annotations, so they are created here. ProductMainResourceFolder is a
-- projection of the folder rows (type 13) of the main table and has no table of its own.
-- MariaDB, utf8mb4. Run at start-up; every statement is CREATE TABLE IF NOT EXISTS.

CREATE TABLE IF NOT EXISTS `crms_product_main_resource` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `resource_id` bigint(20) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  `stuff` varchar(255) DEFAULT NULL,
  `title` varchar(500) DEFAULT NULL,
  `short_title` varchar(500) DEFAULT NULL,
  `description` text DEFAULT NULL,
  `tag` varchar(200) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_user_realname` varchar(100) DEFAULT NULL,
  `add_user_group_id` varchar(100) DEFAULT NULL,
  `add_user_group` varchar(200) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `finish_time` datetime DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `catalog_name` varchar(500) DEFAULT NULL,
  `parent_id` bigint(20) DEFAULT 0,
  `folder_order` bigint(20) DEFAULT 0,
  `flow_id` varchar(100) DEFAULT NULL,
  `prop1` varchar(500) DEFAULT NULL,
  `prop2` varchar(500) DEFAULT NULL,
  `prop3` text DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `status` int(11) NOT NULL DEFAULT 0,
  `key_frame` varchar(1000) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT 0,
  `push_flag` int(11) DEFAULT 0,
  `edit_flag` int(11) DEFAULT 0,
  `edit_status` int(11) DEFAULT 0,
  `extendinfo` text DEFAULT NULL,
  `tenantid` varchar(50) DEFAULT NULL,
  `line_status` int(11) DEFAULT NULL,
  `file_size` bigint(20) DEFAULT NULL,
  `transcode_status` int(11) DEFAULT 1,
  `pub_status` int(11) DEFAULT 0,
  `admin_status` int(11) DEFAULT 0,
  `audit_status` int(11) DEFAULT 0,
  `import_status` int(11) DEFAULT NULL,
  `manual_verify_status` int(11) DEFAULT NULL,
  `third_import_flag` int(11) DEFAULT NULL,
  `oss_flag` int(11) DEFAULT 0,
  `max_rate` int(11) DEFAULT NULL,
  `ai_type` varchar(100) DEFAULT NULL,
  `md5_value` varchar(100) DEFAULT NULL,
  `share_status` int(11) DEFAULT 0,
  `resource_url` varchar(1000) DEFAULT NULL,
  `src_url` varchar(1000) DEFAULT NULL,
  `es_keyword` varchar(500) DEFAULT NULL,
  `edu_audio_text` mediumtext DEFAULT NULL,
  `edu_extend` text DEFAULT NULL,
  `expected_username` varchar(100) DEFAULT NULL,
  `user_fix_name` varchar(255) DEFAULT NULL,
  `storage_id` int(11) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`),
  KEY `idx_parent_id` (`parent_id`),
  KEY `idx_tenantid_status` (`tenantid`, `status`),
  KEY `idx_add_user_id` (`add_user_id`),
  KEY `idx_resource_id` (`resource_id`),
  KEY `idx_flow_id` (`flow_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_main_resource_delete` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `resource_id` bigint(20) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  `total` int(11) DEFAULT NULL,
  `stuff` varchar(255) DEFAULT NULL,
  `title` varchar(500) DEFAULT NULL,
  `description` text DEFAULT NULL,
  `tag` varchar(200) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `flow_id` varchar(100) DEFAULT NULL,
  `workflow_id` bigint(20) DEFAULT NULL,
  `prop1` varchar(500) DEFAULT NULL,
  `prop2` varchar(500) DEFAULT NULL,
  `prop3` text DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `key_frame` varchar(1000) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT NULL,
  `push_flag` int(11) DEFAULT NULL,
  `edit_flag` int(11) DEFAULT NULL,
  `extendinfo` text DEFAULT NULL,
  `smartdata` mediumtext DEFAULT NULL,
  `tenantid` varchar(50) DEFAULT NULL,
  `line_status` int(11) DEFAULT NULL,
  `file_size` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`),
  KEY `idx_add_user_tenantid` (`add_user`, `tenantid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- Tables of the product DAOs A..O (audit, column template/config, publish/integral, share log, erms, mpc callback)
-- and of catalog.dao / user.dao whose models carry no (or not all) actable @Column annotations.
-- Tables of fully annotated models (crms_audit_item, crms_audit_task_item, crms_map_audit_item_user,
-- crms_catalog_strategy, crms_column_classify, crms_product_strategy, crms_kafka_message_task) are created by actable.

-- 审核任务
CREATE TABLE IF NOT EXISTS crms_audit_task (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `resource_id` BIGINT NULL COMMENT '主资源ID',
    `key_frame` VARCHAR(1000) NULL COMMENT '关键帧',
    `title` VARCHAR(500) NULL COMMENT '资源标题',
    `action` VARCHAR(50) NULL COMMENT '动作:import/share/push/pull',
    `template_id` BIGINT NULL COMMENT '审核模板ID',
    `current_item_id` BIGINT NULL COMMENT '当前审核项ID',
    `current_level` INT NULL COMMENT '当前审核层级',
    `current_task_item_id` BIGINT NULL COMMENT '当前审核子任务ID',
    `reviewer_type` VARCHAR(50) NULL COMMENT '审核人类型',
    `status` TINYINT NOT NULL DEFAULT 0 COMMENT '0:审核中,1:审核通过,2:审核不通过,3:撤销',
    `comment` VARCHAR(255) NULL COMMENT '审核评论',
    `duplicate` TINYINT NOT NULL DEFAULT 0 COMMENT '相同审批人自动通过(1:是)',
    `intelligent` TINYINT NOT NULL DEFAULT 0 COMMENT '是否智能审核(1:是)',
    `intelligent_status` TINYINT NOT NULL DEFAULT 0 COMMENT '智能审核状态(0:初始化,1:进行中,2:成功,3:失败)',
    `intelligent_result` TEXT NULL COMMENT '智能审核结果',
    `type` INT NULL COMMENT '资源类型',
    `add_user_id` VARCHAR(100) NULL COMMENT '添加人的用户ID',
    `add_user` VARCHAR(100) NULL COMMENT '添加人',
    `add_user_realname` VARCHAR(100) NULL COMMENT '添加人昵称',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '创建时间',
    `modify_time` DATETIME NULL COMMENT '编辑时间',
    PRIMARY KEY (`id`),
    KEY `idx_audit_task_resource` (`resource_id`),
    KEY `idx_audit_task_tenant` (`tenantid`),
    KEY `idx_audit_task_current_item` (`current_task_item_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '审核任务表';

-- 审核模板
CREATE TABLE IF NOT EXISTS crms_audit_template (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `name` VARCHAR(255) NULL COMMENT '模板名称',
    `action` VARCHAR(50) NOT NULL COMMENT '动作:import/share/push/pull',
    `status` TINYINT NOT NULL DEFAULT 0 COMMENT '0:停用,1:应用',
    `duplicate` TINYINT NOT NULL DEFAULT 1 COMMENT '相同审批人自动通过(1:是)',
    `pass` TINYINT NOT NULL DEFAULT 1 COMMENT '通过方式',
    `intelligent` TINYINT NOT NULL DEFAULT 0 COMMENT '是否智能审核(1:是)',
    `is_system` TINYINT NOT NULL DEFAULT 0 COMMENT '是否系统模板',
    `add_user_id` VARCHAR(100) NULL COMMENT '添加人的用户ID',
    `add_user` VARCHAR(100) NULL COMMENT '添加人',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '创建时间',
    `modify_time` DATETIME NULL COMMENT '编辑时间',
    PRIMARY KEY (`id`),
    KEY `idx_audit_template_tenant_action` (`tenantid`, `action`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '审核模板表';

-- 审核子任务_审核人员
CREATE TABLE IF NOT EXISTS crms_map_audit_task_item_user (
    `map_id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `task_item_id` BIGINT NOT NULL COMMENT '审核子任务ID',
    `user_id` VARCHAR(100) NOT NULL COMMENT '审核人用户ID',
    `status` TINYINT NOT NULL DEFAULT 0 COMMENT '0:审核中,1:审核通过,2:审核不通过',
    `add_user_id` VARCHAR(100) NULL COMMENT '添加人的用户ID',
    `add_user` VARCHAR(100) NULL COMMENT '添加人',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '创建时间',
    `modify_time` DATETIME NULL COMMENT '编辑时间',
    PRIMARY KEY (`map_id`),
    KEY `idx_map_task_item_user_item` (`task_item_id`),
    KEY `idx_map_task_item_user_user` (`user_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '审核子任务_审核人员表';

-- 编目模板（初始模板 tenantid = 'default'）
CREATE TABLE IF NOT EXISTS crms_cloumn_template (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `name` VARCHAR(255) NULL COMMENT '模板名称',
    `code` VARCHAR(255) NOT NULL COMMENT '模板code',
    `type` TINYINT NULL COMMENT '类型',
    `subtype` VARCHAR(255) NULL COMMENT '子类型',
    `system` VARCHAR(255) NULL COMMENT '系统',
    `catalogid` BIGINT NULL COMMENT '栏目id',
    `columns` VARCHAR(2000) NOT NULL DEFAULT '' COMMENT '编目字段id，逗号隔开',
    `isdefault` INT NULL COMMENT '是否默认模板',
    `extend` VARCHAR(2000) NULL COMMENT '扩展信息',
    `tenantid` VARCHAR(255) NOT NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `add_user` VARCHAR(255) NULL COMMENT '添加人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `modify_user` VARCHAR(255) NULL COMMENT '修改人',
    PRIMARY KEY (`id`),
    KEY `idx_cloumn_template_tenant_code` (`tenantid`, `code`),
    KEY `idx_cloumn_template_code` (`code`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '编目模板表';

-- 自定义编目字段
CREATE TABLE IF NOT EXISTS crms_column_config (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `type` INT NULL COMMENT '类型',
    `name` VARCHAR(100) NULL COMMENT '名称',
    `classify_id` BIGINT NULL COMMENT '编目分类id',
    `order_flag` BIGINT NULL COMMENT '排序',
    `code` VARCHAR(100) NULL COMMENT '编目code',
    `value` TEXT NULL COMMENT '默认值',
    `html` MEDIUMTEXT NULL COMMENT '控件类型',
    `is_show` INT NULL COMMENT '是否显示',
    `extends` MEDIUMTEXT NULL COMMENT '字段属性（下拉选项等）',
    `add_user` VARCHAR(32) NULL COMMENT '添加人',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `modify_user` VARCHAR(32) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `isprivate` INT NULL COMMENT '是否私有',
    `search_flag` TINYINT(1) NULL COMMENT '是否可检索',
    `search_type` TINYINT(1) NULL COMMENT '检索方式',
    `place_holder` VARCHAR(255) NULL COMMENT '提示文字',
    `module_name` VARCHAR(10) NULL COMMENT '模块名',
    `module_name_list` VARCHAR(255) NULL COMMENT '模块名列表',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    PRIMARY KEY (`id`),
    KEY `idx_column_config_code` (`code`),
    KEY `idx_column_config_tenant` (`tenantid`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '自定义编目字段表';

-- 资源AI属性
CREATE TABLE IF NOT EXISTS crms_product_ai_attribute (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `attribute` VARCHAR(255) NULL COMMENT '属性',
    `status` INT NULL COMMENT '状态',
    `add_time` DATETIME NULL COMMENT '添加时间',
    PRIMARY KEY (`id`),
    KEY `idx_ai_attribute_csid` (`content_source_id`),
    KEY `idx_ai_attribute_attribute` (`attribute`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源AI属性表';

-- 栏目与租户关联
CREATE TABLE IF NOT EXISTS crms_product_catalog_tenant (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `tenant_id` VARCHAR(100) NOT NULL COMMENT '租户ID',
    `catalog_id` BIGINT NOT NULL COMMENT '栏目id',
    PRIMARY KEY (`id`),
    KEY `idx_catalog_tenant_catalog` (`catalog_id`),
    KEY `idx_catalog_tenant_tenant` (`tenant_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '栏目租户关联表';

-- 积分流水（is_delete 1 为有效，0 为已删除）
CREATE TABLE IF NOT EXISTS crms_product_integral_log (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `type` INT NULL COMMENT '1:收入,2:支出',
    `operate_type` INT NULL COMMENT '1:上传,2:下载,3:删除,5:清空',
    `source_type` INT NULL COMMENT '来源类型',
    `sourece_resourceid` VARCHAR(50) NULL COMMENT '来源资源ID（contentSourceId）',
    `limit_integra` BIGINT NULL COMMENT '操作前积分',
    `change_integra` BIGINT NULL COMMENT '变化积分',
    `rest_integra` BIGINT NULL COMMENT '剩余积分',
    `message` TEXT NULL COMMENT '简短描述信息',
    `info` TEXT NULL COMMENT '详情',
    `status` INT NULL COMMENT '状态',
    `add_user` VARCHAR(255) NULL COMMENT '添加人',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `add_user_group` VARCHAR(255) NULL COMMENT '添加人机构',
    `add_user_group_id` VARCHAR(100) NULL COMMENT '添加人机构ID',
    `is_delete` TINYINT NOT NULL DEFAULT 1 COMMENT '1:有效,0:已删除',
    PRIMARY KEY (`id`),
    KEY `idx_integral_log_source` (`sourece_resourceid`, `operate_type`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '积分流水表';

-- 积分规则模板
CREATE TABLE IF NOT EXISTS crms_product_integral_temp (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `status` INT NULL COMMENT '1:启用',
    `rule_info` VARCHAR(2000) NULL COMMENT '积分规则JSON',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    PRIMARY KEY (`id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '积分规则模板表';

-- 发布资源收藏
CREATE TABLE IF NOT EXISTS crms_product_main_resource_collection (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `title` VARCHAR(255) NULL COMMENT '资源标题',
    `add_user` VARCHAR(255) NULL COMMENT '收藏人',
    `add_user_id` VARCHAR(100) NULL COMMENT '收藏人ID',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `type` INT NULL COMMENT '资源类型',
    `status` INT NULL COMMENT '1:已收藏',
    `modify_user` VARCHAR(255) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    PRIMARY KEY (`id`),
    KEY `idx_collection_csid` (`content_source_id`),
    KEY `idx_collection_user` (`add_user_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '发布资源收藏表';

-- 发布资源（status 1:已发布,-1:已下架,-2:已删除；catalog_id '1' 为推荐栏目）
CREATE TABLE IF NOT EXISTS crms_product_main_resource_publish (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '原始来处素材id',
    `resource_id` BIGINT NULL COMMENT '主资源id',
    `type` INT NULL COMMENT '资源类型',
    `title` VARCHAR(500) NULL COMMENT '资源标题',
    `add_user_id` VARCHAR(100) NULL COMMENT '用户id',
    `add_user` VARCHAR(100) NULL COMMENT '用户名',
    `add_user_realname` VARCHAR(100) NULL COMMENT '用户真实姓名',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `modify_user` VARCHAR(100) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `publish_time` DATETIME NULL COMMENT '发布时间',
    `catalog_id` VARCHAR(50) NULL COMMENT '栏目id',
    `catalog_name` VARCHAR(500) NULL COMMENT '栏目名称',
    `status` INT NOT NULL DEFAULT 1 COMMENT '1:已发布,-1:已下架,-2:已删除',
    `extendinfo` VARCHAR(500) NULL COMMENT '扩展信息',
    `tenantid` VARCHAR(50) NULL COMMENT '租户编号',
    `integral` BIGINT NOT NULL DEFAULT 0 COMMENT '积分',
    `add_user_group_id` VARCHAR(100) NULL COMMENT '用户组ID',
    `add_user_group` VARCHAR(255) NULL COMMENT '用户组',
    `program_type` VARCHAR(255) NULL COMMENT '节目类型',
    `copyright_start_time` DATETIME NULL COMMENT '版权开始时间',
    `copyright_end_time` DATETIME NULL COMMENT '版权截止时间',
    `md5_value` VARCHAR(100) NULL COMMENT '素材MD5',
    PRIMARY KEY (`id`),
    KEY `idx_publish_csid` (`content_source_id`),
    KEY `idx_publish_catalog` (`catalog_id`),
    KEY `idx_publish_group` (`add_user_group_id`),
    KEY `idx_publish_resource` (`resource_id`),
    KEY `idx_publish_md5` (`md5_value`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '发布资源表';

-- 机构发布时长指标（status 1 为当年有效）
CREATE TABLE IF NOT EXISTS crms_product_main_resource_publish_index (
    `id` INT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `group_id` VARCHAR(100) NULL COMMENT '机构id',
    `group_name` VARCHAR(255) NULL COMMENT '机构名称',
    `type` INT NULL COMMENT '机构类型',
    `video_time` BIGINT NULL DEFAULT 0 COMMENT '视频时长指标',
    `audio_time` BIGINT NULL DEFAULT 0 COMMENT '音频时长指标',
    `status` INT NOT NULL DEFAULT 1 COMMENT '1:有效,0:已重置',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `add_user` VARCHAR(100) NULL COMMENT '添加人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `modify_user` VARCHAR(100) NULL COMMENT '修改人',
    PRIMARY KEY (`id`),
    KEY `idx_publish_index_group` (`group_id`, `status`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '机构发布时长指标表';

-- 资源推荐（status 1:推荐中,2:已推荐,3:待推荐）
CREATE TABLE IF NOT EXISTS crms_product_main_resource_recommend (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(255) NULL COMMENT '资源contentSourceId',
    `title` VARCHAR(255) NULL COMMENT '资源标题',
    `add_user` VARCHAR(255) NULL COMMENT '推荐人',
    `add_user_id` VARCHAR(255) NULL COMMENT '推荐人ID',
    `tenantid` VARCHAR(255) NULL COMMENT '租户ID',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `type` INT NULL COMMENT '资源类型',
    `status` INT NOT NULL DEFAULT 1 COMMENT '1:推荐中,2:已推荐,3:待推荐',
    `modify_user` VARCHAR(255) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `add_user_group_id` VARCHAR(255) NULL COMMENT '机构ID',
    `add_user_group_name` VARCHAR(255) NULL COMMENT '机构名称',
    `external_recommend_id` INT NULL COMMENT '第三方推荐服务id',
    PRIMARY KEY (`id`),
    KEY `idx_recommend_csid` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源推荐表';

-- 资源举报（status 1:待处理,2:已处理）
CREATE TABLE IF NOT EXISTS crms_product_main_resource_report (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(255) NULL COMMENT '资源contentSourceId',
    `title` VARCHAR(255) NULL COMMENT '资源标题',
    `source_user_group` VARCHAR(255) NULL COMMENT '资源所属机构',
    `source_user_group_id` VARCHAR(255) NULL COMMENT '资源所属机构ID',
    `info` TEXT NULL COMMENT '举报信息',
    `add_user` VARCHAR(255) NULL COMMENT '举报人',
    `add_user_id` VARCHAR(255) NULL COMMENT '举报人ID',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_user_group_id` VARCHAR(255) NULL COMMENT '举报人机构ID',
    `add_user_group_name` VARCHAR(255) NULL COMMENT '举报人机构名称',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `type` INT NULL COMMENT '资源类型',
    `status` INT NOT NULL DEFAULT 1 COMMENT '1:待处理,2:已处理',
    `modify_user` VARCHAR(255) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    PRIMARY KEY (`id`),
    KEY `idx_report_csid` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源举报表';

-- 推送产品年检
CREATE TABLE IF NOT EXISTS crms_product_push_annual_check (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `year` VARCHAR(4) NULL COMMENT '年份',
    `start_time` DATETIME NULL COMMENT '年检开始时间',
    `end_time` DATETIME NULL COMMENT '清空时间',
    `tenant_id` VARCHAR(50) NULL COMMENT '租户ID',
    PRIMARY KEY (`id`),
    KEY `idx_annual_check_year` (`year`),
    KEY `idx_annual_check_tenant` (`tenant_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '推送产品年检表';

-- 资源共享记录
CREATE TABLE IF NOT EXISTS crms_product_share_log (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `catalog_id` BIGINT NULL COMMENT '共享栏目id',
    `title` VARCHAR(255) NULL COMMENT '共享栏目标题',
    `catalog_type` INT NULL COMMENT '1:内部共享,2:外部共享',
    `resource_id` BIGINT NULL COMMENT '原资源id',
    `shared_resource_id` BIGINT NULL COMMENT '共享后的资源id',
    `take_num` INT NOT NULL DEFAULT 0 COMMENT '取用次数',
    `add_user` VARCHAR(100) NULL COMMENT '共享人',
    `add_time` DATETIME NULL COMMENT '共享时间',
    `share_status` INT NULL DEFAULT 1 COMMENT '1:共享中,0:已取消',
    PRIMARY KEY (`id`),
    KEY `idx_share_log_shared` (`shared_resource_id`, `catalog_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源共享记录表';

-- 资源推荐第三方服务
CREATE TABLE IF NOT EXISTS crms_recommend_external_service (
    `id` INT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `name` VARCHAR(255) NULL COMMENT '服务名称',
    PRIMARY KEY (`id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源推荐第三方服务表';

-- 用户组织机构积分（inner_code 为机构积分）
CREATE TABLE IF NOT EXISTS crms_user_group_integral (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `user_group_id` VARCHAR(100) NOT NULL COMMENT '机构ID',
    `user_group_title` VARCHAR(255) NULL COMMENT '机构名称',
    `inner_code` BIGINT NOT NULL DEFAULT 0 COMMENT '机构积分',
    `modify_user` VARCHAR(100) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    PRIMARY KEY (`id`),
    KEY `idx_user_group_integral_group` (`user_group_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '用户组织机构积分表';

-- 资源评论
CREATE TABLE IF NOT EXISTS erms_product_comment (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `user_id` VARCHAR(100) NULL COMMENT '评论人ID',
    `content` TEXT NULL COMMENT '评论内容',
    `add_time` DATETIME NULL COMMENT '添加时间',
    PRIMARY KEY (`id`),
    KEY `idx_comment_csid` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源评论表';

-- 资源评论回复
CREATE TABLE IF NOT EXISTS erms_product_comment_reply (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `comment_id` BIGINT NULL COMMENT '评论ID',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `user_id` VARCHAR(100) NULL COMMENT '回复人ID',
    `content` TEXT NULL COMMENT '回复内容',
    `add_time` DATETIME NULL COMMENT '添加时间',
    PRIMARY KEY (`id`),
    KEY `idx_comment_reply_csid` (`content_source_id`),
    KEY `idx_comment_reply_comment` (`comment_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源评论回复表';

-- 用户收藏
CREATE TABLE IF NOT EXISTS erms_product_user_fav (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `user_id` VARCHAR(100) NULL COMMENT '用户ID',
    `add_time` DATETIME NULL COMMENT '添加时间',
    PRIMARY KEY (`id`),
    KEY `idx_user_fav_csid` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '用户收藏表';

-- 用户操作记录
CREATE TABLE IF NOT EXISTS erms_product_user_op (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NULL COMMENT '资源contentSourceId',
    `user_id` VARCHAR(100) NULL COMMENT '用户ID',
    `is_public` TINYINT NOT NULL DEFAULT 0 COMMENT '1:公开',
    `add_time` DATETIME NULL COMMENT '添加时间',
    PRIMARY KEY (`id`),
    KEY `idx_user_op_csid` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '用户操作记录表';

-- MPC 回调记录（type 1:转码 2:截图 3:裁剪 4:关联素材包）
CREATE TABLE IF NOT EXISTS crms_mpc_callback (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `resource_id` BIGINT NULL COMMENT 'resource_id',
    `content_source_id` VARCHAR(100) NULL COMMENT '媒体ID',
    `type` INT NULL COMMENT '类型',
    `extendinfo` MEDIUMTEXT NULL COMMENT '回调处理后的额外信息',
    `callback` MEDIUMTEXT NULL COMMENT '回调内容',
    `addtime` DATETIME NULL COMMENT '添加时间',
    `adduser` VARCHAR(200) NULL COMMENT '添加人',
    `modifytime` DATETIME NULL COMMENT '修改时间',
    `modifyuser` VARCHAR(200) NULL COMMENT '修改人',
    PRIMARY KEY (`id`),
    KEY `idx_mpc_callback_resource` (`resource_id`),
    KEY `idx_mpc_callback_type` (`type`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = 'MPC回调记录表';

-- 栏目
CREATE TABLE IF NOT EXISTS crms_catalog (
    `catalog_id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '栏目id',
    `parent_id` BIGINT NULL COMMENT '父id',
    `title` VARCHAR(100) NULL COMMENT '栏目标题',
    `lft` BIGINT NULL COMMENT '左节点',
    `rgt` BIGINT NULL COMMENT '右节点',
    `type` VARCHAR(100) NULL COMMENT '栏目类型',
    `add_user_id` VARCHAR(100) NULL COMMENT '添加人ID',
    `add_user` VARCHAR(100) NULL COMMENT '添加人',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `modify_user` VARCHAR(100) NULL COMMENT '修改人',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `catalog_code` VARCHAR(100) NULL COMMENT '栏目编号',
    `alias` VARCHAR(100) NULL COMMENT '别名',
    `icon_skin` VARCHAR(50) NULL COMMENT '图标',
    `ctype` INT NULL COMMENT '栏目类型',
    `tenantid` VARCHAR(50) NULL COMMENT '租户ID',
    `add_user_realname` VARCHAR(100) NULL COMMENT '添加人昵称',
    `add_user_token` VARCHAR(100) NULL COMMENT '添加人token',
    `inner_code` VARCHAR(100) NULL COMMENT '内码',
    `folder_id` BIGINT NULL COMMENT '文件夹id',
    `sequence` INT NULL COMMENT '排序',
    PRIMARY KEY (`catalog_id`),
    KEY `idx_catalog_parent` (`parent_id`),
    KEY `idx_catalog_inner_code` (`inner_code`),
    KEY `idx_catalog_tenant` (`tenantid`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '栏目表';

-- 发布栏目（integra 为栏目积分，integra_rule 为积分规则JSON {"upload":n,"download":m}）
CREATE TABLE IF NOT EXISTS crms_product_catalog_publish (
    `catalog_id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '栏目id',
    `parent_id` BIGINT NULL COMMENT '父栏目id',
    `title` VARCHAR(100) NULL COMMENT '栏目标题',
    `lft` BIGINT NULL COMMENT '左节点',
    `rgt` BIGINT NULL COMMENT '右节点',
    `type` VARCHAR(100) NULL COMMENT '栏目type',
    `add_user_id` VARCHAR(100) NULL COMMENT '添加用户Id',
    `add_user` VARCHAR(100) NULL COMMENT '添加用户',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `modify_user` VARCHAR(100) NULL COMMENT '修改用户',
    `modify_time` DATETIME NULL COMMENT '修改时间',
    `catalog_code` VARCHAR(100) NULL COMMENT '栏目code',
    `alias` VARCHAR(100) NULL COMMENT '别名',
    `icon_skin` VARCHAR(50) NULL COMMENT '栏目图标',
    `ctype` INT NULL COMMENT '栏目类型',
    `tenantid` VARCHAR(50) NULL COMMENT '租户id',
    `add_user_realname` VARCHAR(100) NULL COMMENT '添加用户名称',
    `inner_code` VARCHAR(100) NULL COMMENT '内码',
    `integral_temp_id` VARCHAR(255) NULL COMMENT '积分模板id',
    `integra` BIGINT NOT NULL DEFAULT 0 COMMENT '栏目积分',
    `integra_rule` VARCHAR(255) NULL COMMENT '积分规则',
    PRIMARY KEY (`catalog_id`),
    KEY `idx_catalog_publish_inner_code` (`inner_code`),
    KEY `idx_catalog_publish_title` (`title`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '发布栏目表';

-- Tables of the product data layer (part P-Z) that actable does not create in full: models without actable
-- annotations, and models with only some @Column fields (crms_product_*_rate/_info), written here in full.
-- MariaDB, utf8mb4. Run at start-up; every statement is CREATE TABLE IF NOT EXISTS.

CREATE TABLE IF NOT EXISTS `crms_product_audio` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `title` varchar(200) DEFAULT NULL,
  `program_type` bigint(20) DEFAULT NULL,
  `description` varchar(500) DEFAULT NULL,
  `tag` varchar(200) DEFAULT NULL,
  `program_length` varchar(32) DEFAULT NULL,
  `key_frame` varchar(1000) DEFAULT NULL,
  `workflow_id` bigint(20) DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `sub_title` varchar(200) DEFAULT NULL,
  `flow_id` varchar(100) DEFAULT NULL,
  `singer` varchar(100) DEFAULT NULL,
  `shootaddress` varchar(200) DEFAULT NULL,
  `pd_company` varchar(100) DEFAULT NULL,
  `toastmaster` varchar(100) DEFAULT NULL,
  `reporter` varchar(100) DEFAULT NULL,
  `guest` varchar(100) DEFAULT NULL,
  `current_number` varchar(10) DEFAULT NULL,
  `cover_poster` varchar(100) DEFAULT NULL,
  `film_companies` varchar(100) DEFAULT NULL,
  `alias` varchar(100) DEFAULT NULL,
  `tariff` varchar(100) DEFAULT NULL,
  `copr_declare` varchar(200) DEFAULT NULL,
  `copr_user` varchar(100) DEFAULT NULL,
  `copr_way` varchar(100) DEFAULT NULL,
  `copr_type` int(11) DEFAULT NULL,
  `copr_starttime` datetime DEFAULT NULL,
  `copr_endtime` datetime DEFAULT NULL,
  `copr_region` varchar(100) DEFAULT NULL,
  `copr_count` bigint(20) DEFAULT NULL,
  `classify_region` varchar(32) DEFAULT NULL,
  `classify_language` varchar(32) DEFAULT NULL,
  `classify_time` datetime DEFAULT NULL,
  `classify_type` varchar(100) DEFAULT NULL,
  `classify_style` varchar(100) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT NULL,
  `edit_flag` int(11) DEFAULT NULL,
  `bitrates` varchar(200) DEFAULT NULL,
  `composer` varchar(100) DEFAULT NULL,
  `write_words` varchar(100) DEFAULT NULL,
  `actors` varchar(200) DEFAULT NULL,
  `watching_focus` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_audio_rate` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `audio_id` bigint(20) DEFAULT NULL,
  `file_path` varchar(500) DEFAULT NULL,
  `suffix` varchar(10) DEFAULT NULL,
  `file_size` varchar(50) DEFAULT NULL,
  `orderflag` bigint(20) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `file_type_id` varchar(50) DEFAULT NULL,
  `bitrate` varchar(20) DEFAULT NULL,
  `style_type` int(11) DEFAULT NULL,
  `detail` mediumtext DEFAULT NULL,
  `source_type` int(11) DEFAULT NULL,
  `play_url` text DEFAULT NULL,
  `storageid` int(11) DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_audio_id` (`audio_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_column_value_video` (
  `id` varchar(100) NOT NULL,
  `type` int(11) DEFAULT NULL,
  `value` mediumtext DEFAULT NULL,
  `label` mediumtext DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_image` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `title` varchar(200) DEFAULT NULL,
  `content_source_id` varchar(100) DEFAULT NULL,
  `rela_source_id` varchar(64) DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `description` varchar(500) DEFAULT NULL,
  `tag` varchar(500) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `program_length` varchar(32) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `productor` varchar(500) DEFAULT NULL,
  `flow_id` varchar(100) DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `workflow_id` bigint(20) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT NULL,
  `edit_flag` int(11) DEFAULT NULL,
  `bitrates` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`),
  KEY `idx_rela_source_id` (`rela_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_image_info` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `image_id` bigint(20) DEFAULT NULL,
  `file_path` varchar(500) DEFAULT NULL,
  `suffix` varchar(10) DEFAULT NULL,
  `file_size` varchar(20) DEFAULT NULL,
  `file_type_id` varchar(25) DEFAULT NULL,
  `detail` mediumtext DEFAULT NULL,
  `height` double DEFAULT NULL,
  `width` double DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `productor` varchar(500) DEFAULT NULL,
  `orderflag` bigint(20) DEFAULT NULL,
  `source_type` int(11) DEFAULT NULL,
  `storageid` int(11) DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_image_id` (`image_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_inspect_result` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `resource_id` bigint(20) DEFAULT NULL,
  `content_source_id` varchar(100) DEFAULT NULL,
  `bug_class` int(11) DEFAULT NULL,
  `bug_type` int(11) DEFAULT NULL,
  `clip_in` int(11) DEFAULT NULL,
  `clip_out` int(11) DEFAULT NULL,
  `in_time` varchar(100) DEFAULT NULL,
  `out_time` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_resource_id` (`resource_id`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_log` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `contentsourceid` varchar(100) DEFAULT NULL,
  `action` varchar(200) DEFAULT NULL,
  `ationdetail` text DEFAULT NULL,
  `add_user` varchar(200) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `nickname` varchar(500) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_contentsourceid` (`contentsourceid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_text` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `title` varchar(100) DEFAULT NULL,
  `sub_title` varchar(100) DEFAULT NULL,
  `description` varchar(200) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `tag` varchar(200) DEFAULT NULL,
  `productor` varchar(100) DEFAULT NULL,
  `flow_id` varchar(100) DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `workflow_id` bigint(20) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT NULL,
  `edit_flag` int(11) DEFAULT NULL,
  `stuff` varchar(2000) DEFAULT NULL,
  `keyframe` varchar(255) DEFAULT NULL,
  `total` bigint(20) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_text_info` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `text_id` bigint(20) DEFAULT NULL,
  `content` mediumtext DEFAULT NULL,
  `file_type_id` varchar(30) DEFAULT NULL,
  `detail` mediumtext DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `productor` varchar(100) DEFAULT NULL,
  `orderflag` bigint(20) DEFAULT NULL,
  `source_type` int(11) DEFAULT NULL,
  `file_size` varchar(50) DEFAULT NULL,
  `suffix` varchar(10) DEFAULT NULL,
  `text_path` varchar(255) DEFAULT NULL,
  `version` int(11) DEFAULT NULL,
  `storageid` int(11) DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_text_id` (`text_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_transfer` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(50) DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `strategy_id` varchar(500) DEFAULT NULL,
  `status_source` int(11) DEFAULT NULL,
  `status_operation` int(11) DEFAULT NULL,
  `tenantid` varchar(50) DEFAULT NULL,
  `column_info` mediumtext DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `pop1` mediumtext DEFAULT NULL,
  `pop2` mediumtext DEFAULT NULL,
  `pop3` mediumtext DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_video` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `source_system_id` int(11) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `parent_video_id` bigint(20) DEFAULT NULL,
  `title` varchar(200) DEFAULT NULL,
  `program_type` bigint(20) DEFAULT NULL,
  `description` varchar(1000) DEFAULT NULL,
  `tag` varchar(200) DEFAULT NULL,
  `program_length` varchar(32) DEFAULT NULL,
  `key_frame` varchar(1000) DEFAULT NULL,
  `workflow_id` bigint(20) DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `sub_title` varchar(100) DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `catalog_id` bigint(20) DEFAULT NULL,
  `bitrates` varchar(500) DEFAULT NULL,
  `flow_id` varchar(100) DEFAULT NULL,
  `shootaddress` varchar(200) DEFAULT NULL,
  `productor` varchar(100) DEFAULT NULL,
  `scenarist` varchar(100) DEFAULT NULL,
  `cameraman` varchar(100) DEFAULT NULL,
  `actors` varchar(200) DEFAULT NULL,
  `pd_company` varchar(100) DEFAULT NULL,
  `watching_focus` varchar(500) DEFAULT NULL,
  `toastmaster` varchar(100) DEFAULT NULL,
  `reporter` varchar(100) DEFAULT NULL,
  `guest` varchar(100) DEFAULT NULL,
  `current_number` varchar(10) DEFAULT NULL,
  `cover_poster` varchar(100) DEFAULT NULL,
  `film_companies` varchar(100) DEFAULT NULL,
  `total_series` int(11) DEFAULT NULL,
  `alias` varchar(100) DEFAULT NULL,
  `tariff` varchar(100) DEFAULT NULL,
  `copr_declare` varchar(200) DEFAULT NULL,
  `copr_user` varchar(100) DEFAULT NULL,
  `copr_way` varchar(100) DEFAULT NULL,
  `copr_type` int(11) DEFAULT NULL,
  `copr_starttime` datetime DEFAULT NULL,
  `copr_endtime` datetime DEFAULT NULL,
  `copr_region` varchar(100) DEFAULT NULL,
  `copr_count` bigint(20) DEFAULT NULL,
  `classify_region` varchar(32) DEFAULT NULL,
  `classify_language` varchar(32) DEFAULT NULL,
  `classify_time` datetime DEFAULT NULL,
  `classify_type` varchar(100) DEFAULT NULL,
  `classify_style` varchar(100) DEFAULT NULL,
  `examine_flag` int(11) DEFAULT NULL,
  `edit_flag` int(11) DEFAULT NULL,
  `category_code` varchar(100) DEFAULT NULL,
  `line_status` int(11) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_product_video_rate` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `video_id` bigint(20) DEFAULT NULL,
  `suffix` varchar(50) DEFAULT NULL,
  `file_size` varchar(50) DEFAULT NULL,
  `orderflag` bigint(20) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `file_type_id` varchar(25) DEFAULT NULL,
  `bitrate` blob DEFAULT NULL,
  `detail` mediumtext DEFAULT NULL,
  `style_type` int(11) DEFAULT NULL,
  `video_path` varchar(500) DEFAULT NULL,
  `audio_path` varchar(500) DEFAULT NULL,
  `point_message` mediumtext DEFAULT NULL,
  `tract_language` varchar(255) DEFAULT NULL,
  `subtitles_language` varchar(255) DEFAULT NULL,
  `play_url` text DEFAULT NULL,
  `source_type` int(11) DEFAULT NULL,
  `storageid` int(11) DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_video_id` (`video_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_public_order` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `status` int(11) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_public_resource` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `resource_id` varchar(100) DEFAULT NULL,
  `main_id` bigint(20) DEFAULT NULL,
  `title` varchar(255) DEFAULT NULL,
  `username` varchar(100) DEFAULT NULL,
  `realname` varchar(100) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  `created_at` bigint(20) DEFAULT NULL,
  `suffix` varchar(50) DEFAULT NULL,
  `filesize` bigint(20) DEFAULT NULL,
  `tenant_id` varchar(100) DEFAULT NULL,
  `key_frame` varchar(1000) DEFAULT NULL,
  `order_id` int(11) DEFAULT NULL,
  `status` int(11) DEFAULT NULL,
  `ai_status` int(11) DEFAULT NULL,
  `public_id` int(11) DEFAULT NULL,
  `reason` varchar(500) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_resource_id` (`resource_id`),
  KEY `idx_main_id` (`main_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_resource_reference_record` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `md5` varchar(100) DEFAULT NULL,
  `path` varchar(500) DEFAULT NULL,
  `count` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_md5_path` (`md5`, `path`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_admin_resource` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `type` int(11) DEFAULT NULL,
  `title` varchar(255) DEFAULT NULL,
  `parent_id` bigint(20) DEFAULT NULL,
  `main_id` bigint(20) DEFAULT NULL,
  `content_source_id` varchar(100) DEFAULT NULL,
  `tenant_id` varchar(100) DEFAULT NULL,
  `audit_status` int(11) DEFAULT NULL,
  `del_flag` tinyint(1) NOT NULL DEFAULT 0,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_user_realname` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `idx_parent_id` (`parent_id`),
  KEY `idx_main_id_tenant_id` (`main_id`, `tenant_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_map_resource_workgroup` (
  `map_id` bigint(20) NOT NULL AUTO_INCREMENT,
  `record_id` bigint(20) DEFAULT NULL,
  `resource_id` bigint(20) DEFAULT NULL,
  `work_group_id` bigint(20) DEFAULT NULL,
  `is_show` int(11) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  `title` varchar(100) DEFAULT NULL,
  `permissions` text DEFAULT NULL,
  `effective_days` int(11) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  PRIMARY KEY (`map_id`),
  KEY `idx_resource_id` (`resource_id`),
  KEY `idx_work_group_id` (`work_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_map_workgroup_user` (
  `map_id` bigint(20) NOT NULL AUTO_INCREMENT,
  `work_group_id` bigint(20) DEFAULT NULL,
  `user_id` varchar(100) DEFAULT NULL,
  `is_show` int(11) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `tenantid` varchar(100) DEFAULT NULL,
  PRIMARY KEY (`map_id`),
  KEY `idx_work_group_id` (`work_group_id`),
  KEY `idx_user_id` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_my_pool_share_record` (
  `record_id` bigint(20) NOT NULL AUTO_INCREMENT,
  `resource_id` bigint(20) DEFAULT NULL,
  `work_group_id` bigint(20) DEFAULT NULL,
  `type` int(11) DEFAULT NULL,
  `title` varchar(100) DEFAULT NULL,
  `permissions` text DEFAULT NULL,
  `effective_days` int(11) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `tenantid` varchar(100) DEFAULT NULL,
  PRIMARY KEY (`record_id`),
  KEY `idx_resource_id` (`resource_id`),
  KEY `idx_work_group_id` (`work_group_id`),
  KEY `idx_add_user_id` (`add_user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_url_share_record` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `content_source_id` varchar(100) DEFAULT NULL,
  `share_url` varchar(255) DEFAULT NULL,
  `share_key` varchar(255) DEFAULT NULL,
  `need_code` int(11) DEFAULT NULL,
  `share_code` varchar(20) DEFAULT NULL,
  `effectivedays` int(11) DEFAULT NULL,
  `time_flag` int(11) DEFAULT NULL,
  `username` varchar(100) DEFAULT NULL,
  `user_id` varchar(100) DEFAULT NULL,
  `create_time` datetime DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_share_key` (`share_key`),
  KEY `idx_content_source_id` (`content_source_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `crms_rp_workgroup` (
  `work_group_id` bigint(20) NOT NULL AUTO_INCREMENT,
  `name` varchar(100) DEFAULT NULL,
  `description` varchar(200) DEFAULT NULL,
  `is_show` int(11) DEFAULT NULL,
  `add_user_id` varchar(100) DEFAULT NULL,
  `add_user` varchar(100) DEFAULT NULL,
  `add_time` datetime DEFAULT NULL,
  `modify_user` varchar(100) DEFAULT NULL,
  `modify_time` datetime DEFAULT NULL,
  `tenantid` varchar(100) DEFAULT NULL,
  PRIMARY KEY (`work_group_id`),
  KEY `idx_tenantid` (`tenantid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tables of the universal part (live show sets and details, virtual channels, include states, origins)
-- whose models carry no actable annotations, and the tables whose models carry @Table but only part of
-- their fields as @Column (push log, push platform, watermark): those are created here in full.
-- crms_universal_live_channel, crms_universal_live_stream and crms_universal_operation_log are created by
-- actable from their models.

-- 节目单：同一信源同一天同一开播时间只能有一档节目
CREATE TABLE IF NOT EXISTS live_show_set (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    source_id BIGINT NOT NULL COMMENT '信源ID（虚拟直播时为虚拟频道ID）',
    source_name VARCHAR(255) DEFAULT NULL COMMENT '信源名称',
    source_type TINYINT DEFAULT NULL COMMENT '信源类型（直播/虚拟直播）',
    name VARCHAR(50) NOT NULL COMMENT '节目名称',
    `day` VARCHAR(10) NOT NULL COMMENT '播出日期 yyyy-MM-dd',
    `time` VARCHAR(8) NOT NULL COMMENT '开播时间 HH:mm:ss',
    time_end VARCHAR(8) DEFAULT NULL COMMENT '结束时间 HH:mm:ss',
    type TINYINT DEFAULT NULL COMMENT '虚拟直播节目类型',
    url VARCHAR(500) DEFAULT NULL COMMENT '虚拟直播播放地址',
    state TINYINT NOT NULL DEFAULT 0 COMMENT '收录状态（0未收录，1收录）',
    shield TINYINT NOT NULL DEFAULT 0 COMMENT '是否屏蔽（0否，1是）',
    add_user VARCHAR(100) DEFAULT NULL,
    add_time DATETIME DEFAULT NULL,
    modify_user VARCHAR(100) DEFAULT NULL,
    modify_time DATETIME DEFAULT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_live_show_set_source_day_time (source_id, `day`, `time`),
    KEY idx_live_show_set_day (`day`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '节目单';

-- 节目单明细：顶层明细 parent_id = 0，专辑生成的播放队列 parent_id 为顶层明细ID
CREATE TABLE IF NOT EXISTS live_show_detail (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    channel_id BIGINT DEFAULT NULL COMMENT '虚拟频道ID',
    parent_id BIGINT DEFAULT NULL COMMENT '上级明细ID，顶层为0',
    live_show_id BIGINT DEFAULT NULL COMMENT '节目单ID',
    type TINYINT DEFAULT NULL COMMENT '本集播放/专辑',
    rela_id BIGINT DEFAULT NULL COMMENT '关联的专辑或文稿ID',
    title VARCHAR(200) DEFAULT NULL COMMENT '标题',
    media_id VARCHAR(50) DEFAULT NULL COMMENT '关联音视频资源',
    url VARCHAR(500) DEFAULT NULL COMMENT '播放地址',
    duration BIGINT DEFAULT NULL COMMENT '时长',
    start_time VARCHAR(50) DEFAULT NULL COMMENT '开始时间 yyyy-MM-dd HH:mm:ss',
    end_time VARCHAR(255) DEFAULT NULL COMMENT '结束时间 yyyy-MM-dd HH:mm:ss',
    start_type INT DEFAULT NULL,
    start_num INT DEFAULT NULL,
    end_type INT DEFAULT NULL,
    end_num INT DEFAULT NULL,
    other_num INT DEFAULT NULL,
    default_flag TINYINT DEFAULT NULL COMMENT '点播/默认垫片/暂停',
    order_flag BIGINT DEFAULT NULL COMMENT '顺序标识',
    status INT DEFAULT NULL COMMENT '播放状态',
    logo VARCHAR(500) DEFAULT NULL,
    add_user VARCHAR(200) DEFAULT NULL,
    add_user_name VARCHAR(200) DEFAULT NULL,
    add_time DATETIME DEFAULT NULL,
    modify_user VARCHAR(200) DEFAULT NULL,
    modify_time DATETIME DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_live_show_detail_show (live_show_id, parent_id),
    KEY idx_live_show_detail_parent (parent_id),
    KEY idx_live_show_detail_channel_start (channel_id, start_time),
    KEY idx_live_show_detail_start (start_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '节目单明细';

-- 专辑节目播放记录
CREATE TABLE IF NOT EXISTS show_detail_history (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    channel_id BIGINT DEFAULT NULL COMMENT '虚拟频道ID',
    show_set_id BIGINT DEFAULT NULL COMMENT '节目单ID',
    show_detail_id BIGINT DEFAULT NULL COMMENT '节目单明细ID',
    special_id BIGINT DEFAULT NULL COMMENT '专辑ID',
    article_id BIGINT DEFAULT NULL COMMENT '文稿ID',
    order_flag BIGINT DEFAULT NULL COMMENT '文稿排序号',
    add_time DATETIME DEFAULT NULL COMMENT '播放时间',
    PRIMARY KEY (id),
    KEY idx_show_detail_history_channel_special (channel_id, special_id, add_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '专辑节目播放记录';

-- 虚拟直播频道
CREATE TABLE IF NOT EXISTS virtualchannel (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    tenantid VARCHAR(50) NOT NULL COMMENT '租户ID',
    name VARCHAR(255) NOT NULL COMMENT '频道名称',
    logo VARCHAR(255) DEFAULT NULL,
    summary VARCHAR(500) DEFAULT NULL,
    status TINYINT DEFAULT NULL,
    push_url VARCHAR(255) DEFAULT NULL COMMENT '推流地址',
    rtmp_url VARCHAR(255) DEFAULT NULL,
    flv_url VARCHAR(255) DEFAULT NULL,
    m3u8_url VARCHAR(255) DEFAULT NULL,
    add_user_id VARCHAR(255) DEFAULT NULL,
    add_user VARCHAR(255) DEFAULT NULL,
    add_user_realname VARCHAR(255) DEFAULT NULL,
    add_time DATETIME DEFAULT NULL,
    modify_user VARCHAR(255) DEFAULT NULL,
    modify_time DATETIME DEFAULT NULL,
    qsc_config VARCHAR(1000) DEFAULT NULL COMMENT '云导播配置 JSON',
    type TINYINT DEFAULT NULL COMMENT '频道类型（视频/音频）',
    PRIMARY KEY (id),
    KEY idx_virtualchannel_tenant_type (tenantid, type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '虚拟直播频道';

-- 信源收录状态，每个信源一行
CREATE TABLE IF NOT EXISTS show_include_state (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    source_id BIGINT DEFAULT NULL COMMENT '信源ID',
    state INT DEFAULT NULL COMMENT '收录状态（0关闭，1开启）',
    tenant_id VARCHAR(100) DEFAULT NULL,
    modify_user VARCHAR(100) DEFAULT NULL,
    modify_user_id VARCHAR(100) DEFAULT NULL,
    modify_time DATETIME DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_show_include_state_source (source_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '信源收录状态';

-- 来源系统
CREATE TABLE IF NOT EXISTS crms_universal_origin (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
    name VARCHAR(32) NOT NULL COMMENT '名称',
    type INT NOT NULL,
    source_system_id INT NOT NULL COMMENT '来源系统ID',
    app_type VARCHAR(50) NOT NULL COMMENT '转码任务的应用类型',
    is_enabled BIT(1) NOT NULL,
    is_initial BIT(1) NOT NULL,
    is_show BIT(1) NOT NULL,
    tenant_id VARCHAR(50) DEFAULT NULL,
    add_user VARCHAR(100) DEFAULT NULL,
    add_time DATETIME DEFAULT NULL,
    modify_user VARCHAR(100) DEFAULT NULL,
    modify_time DATETIME DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_crms_universal_origin_source_system (source_system_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '来源系统';

-- 推送日志（模型上 @Column 之外还写入 add_time；标题、关键帧、上传人取自主资源表）
CREATE TABLE IF NOT EXISTS crms_universal_push_log (
    log_id BIGINT(20) NOT NULL AUTO_INCREMENT COMMENT '主键ID',
    platform_id INT(11) NOT NULL COMMENT '推送平台ID',
    partner_name VARCHAR(50) NOT NULL COMMENT '平台名字',
    content_id BIGINT(20) NOT NULL COMMENT '推送资源的ID',
    content_source_id VARCHAR(100) NOT NULL COMMENT '推送资源的UUID',
    push_status BIT(1) NOT NULL COMMENT '推送状态（0失败，1成功）',
    push_json TEXT COMMENT '推送报文',
    result_message TEXT COMMENT '推送返回信息',
    begin_time DATETIME DEFAULT NULL COMMENT '推送开始时间',
    end_time DATETIME DEFAULT NULL COMMENT '推送结束时间',
    push_num INT(2) DEFAULT NULL COMMENT '推送次数',
    add_time DATETIME DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (log_id),
    KEY actable_idx_log_id (log_id),
    KEY actable_idx_content_id (platform_id, content_source_id),
    UNIQUE KEY actable_uni_content_id (platform_id, content_source_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '推送日志表';

-- 推送平台（模型上 @Column 之外还有 tenant_id、weight）
CREATE TABLE IF NOT EXISTS crms_universal_push_platform_manage (
    platform_id INT(11) NOT NULL AUTO_INCREMENT COMMENT '主键id',
    partner_code VARCHAR(20) NOT NULL COMMENT '平台代码',
    partner_name VARCHAR(50) NOT NULL COMMENT '平台名字',
    url VARCHAR(500) NOT NULL COMMENT '接口地址',
    status BIT(1) NOT NULL DEFAULT 0 COMMENT '启用状态（0停用，1开启）',
    is_auto_push BIT(1) NOT NULL DEFAULT 0 COMMENT '是否自动推送（0手动，1自动）',
    is_auto_retry BIT(1) NOT NULL DEFAULT 1 COMMENT '是否重试（0不重试，1重试）',
    create_user VARCHAR(50) DEFAULT NULL COMMENT '创建者',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    remark VARCHAR(2000) DEFAULT NULL COMMENT '备注',
    partner_key VARCHAR(500) DEFAULT NULL COMMENT '预留字段',
    column_ids VARCHAR(3000) NOT NULL COMMENT '绑定栏目的ID（多个按,分隔）',
    weight INT DEFAULT NULL COMMENT '权重',
    tenant_id VARCHAR(50) DEFAULT NULL COMMENT '租户ID',
    PRIMARY KEY (platform_id),
    KEY actable_idx_platform_id (platform_id),
    UNIQUE KEY actable_uni_partner_code (partner_code),
    KEY idx_push_platform_tenant (tenant_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '推送平台管理表';

-- 水印设置（模型上 @Column 之外还有 name、description、is_default）
CREATE TABLE IF NOT EXISTS crms_universal_watermark (
    id BIGINT(20) NOT NULL AUTO_INCREMENT COMMENT '水印ID',
    tenant_id VARCHAR(100) NOT NULL COMMENT '租户ID',
    name VARCHAR(100) DEFAULT NULL COMMENT '名称',
    description VARCHAR(500) DEFAULT NULL COMMENT '描述',
    is_default BIT(1) NOT NULL DEFAULT 0 COMMENT '是否租户默认水印',
    source_type TINYINT(2) NOT NULL COMMENT '资源类型（1视频资源，3图片资源）',
    mark_type TINYINT(2) NOT NULL COMMENT '水印类型（1文字水印，2图片水印）',
    position TINYINT(2) DEFAULT 9 COMMENT '水印位置（从上到下、从左到右，依次取值1到9）',
    word VARCHAR(20) DEFAULT 'hqy' COMMENT '水印文字',
    word_size VARCHAR(20) DEFAULT '小五' COMMENT '文字大小',
    word_color VARCHAR(20) DEFAULT '#ffff00' COMMENT '文字颜色',
    pic_percent FLOAT(5,2) DEFAULT 12.5 COMMENT '图片比例',
    pic_transparency FLOAT(5,2) DEFAULT 60 COMMENT '图片透明度',
    pic_path VARCHAR(200) DEFAULT NULL COMMENT '图片路径',
    storage_id TINYINT(2) DEFAULT NULL COMMENT '存储ID',
    add_time DATETIME DEFAULT NULL COMMENT '创建时间',
    add_user VARCHAR(20) DEFAULT NULL COMMENT '创建人',
    font VARCHAR(20) DEFAULT NULL COMMENT '字体',
    reserved VARCHAR(20) DEFAULT NULL COMMENT '预留字段',
    is_enabled BIT(1) NOT NULL DEFAULT 1 COMMENT '是否使能',
    PRIMARY KEY (id),
    KEY actable_idx_tenant_id (tenant_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '水印设置表';

-- Tables of aitask.dao (AI tasks and hand tags of a resource), yumi.dao (face re-search tasks) and
-- audit.infrastructure.dao (media audit tasks): their models carry no actable annotations, so they are created here.
-- Also the fixed system catalogs of catalog.constant.CatalogConstant (ids 1..6) in crms_catalog, which must
-- already exist (schema/product-a-o.sql): run this file after that one.
-- MariaDB, utf8mb4. Run at start-up; every statement can run again.

-- 资源的AI任务（打标签 ai_tag_*、审核 ai_examine_*）及人工标签（mc_personal_vca）；status 0 人工，1 成功，2 进行中，3 失败
CREATE TABLE IF NOT EXISTS crms_product_examine_status_task (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `contentid` VARCHAR(100) NOT NULL COMMENT '资源contentSourceId',
    `taskid` VARCHAR(100) NULL COMMENT '任务id',
    `tasktype` VARCHAR(100) NOT NULL COMMENT '任务类型',
    `taskresult` LONGTEXT NULL COMMENT '任务结果JSON',
    `workflow_id` VARCHAR(100) NULL COMMENT '工作流id',
    `addtime` DATETIME NULL COMMENT '添加时间',
    `updatetime` DATETIME NULL COMMENT '更新时间',
    `pop1` TEXT NULL COMMENT '资源id',
    `pop2` TEXT NULL COMMENT '资源标题',
    `pop3` TEXT NULL COMMENT '备用',
    `user_id` VARCHAR(100) NULL COMMENT '发起人id',
    `tenant_id` VARCHAR(100) NULL COMMENT '租户id',
    `status` INT NULL COMMENT '任务状态',
    PRIMARY KEY (`id`),
    KEY `idx_examine_status_task_content` (`contentid`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '资源AI任务表';

-- 人脸翻库任务；task_status 1 未发起，2 进行中，3 成功，4 失败
CREATE TABLE IF NOT EXISTS crms_wj_reface_task (
    `id` BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `content_source_id` VARCHAR(100) NOT NULL COMMENT '资源contentSourceId',
    `task_id` VARCHAR(100) NULL COMMENT '任务id',
    `task_status` INT NOT NULL COMMENT '任务状态',
    `result` LONGTEXT NULL COMMENT '人脸服务返回的结果JSON',
    `tenant_id` VARCHAR(100) NULL COMMENT '租户id',
    `add_user` VARCHAR(100) NULL COMMENT '发起人',
    `add_time` DATETIME NULL COMMENT '添加时间',
    `update_time` DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (`id`),
    KEY `idx_wj_reface_task_content` (`content_source_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '人脸翻库任务表';

-- 媒资审核任务（模型 common.model.AuditTaskInfo），resource_id 为资源contentSourceId
CREATE TABLE IF NOT EXISTS audit_task_info (
    `id` INT NOT NULL AUTO_INCREMENT COMMENT '主键id',
    `resource_id` VARCHAR(255) NOT NULL COMMENT '资源contentSourceId',
    `type` VARCHAR(255) NULL COMMENT '资源类型',
    `level` INT NOT NULL COMMENT '审核级别',
    `status` INT NOT NULL COMMENT '审核状态',
    `created_at` VARCHAR(50) NULL COMMENT '创建时间',
    `updated_at` VARCHAR(255) NULL COMMENT '更新时间',
    `column_id` VARCHAR(50) NOT NULL COMMENT '栏目id',
    `tenant_id` VARCHAR(32) NOT NULL COMMENT '租户id',
    `tenant_name` VARCHAR(50) NOT NULL COMMENT '租户名称',
    `business_data` LONGTEXT NULL COMMENT '业务数据',
    `creator_id` VARCHAR(255) NOT NULL COMMENT '创建人id',
    `resource_title` VARCHAR(255) NOT NULL COMMENT '资源标题',
    `creator_nick` VARCHAR(255) NULL COMMENT '创建人昵称',
    `creator_name` VARCHAR(255) NOT NULL COMMENT '创建人',
    `locker_id` VARCHAR(255) NULL COMMENT '锁定人id',
    `locker_name` VARCHAR(255) NULL COMMENT '锁定人',
    `locker_nick` VARCHAR(255) NULL COMMENT '锁定人昵称',
    `receiver_id` VARCHAR(255) NOT NULL COMMENT '接收人id',
    `receiver_nick` VARCHAR(255) NULL COMMENT '接收人昵称',
    `receiver_name` VARCHAR(255) NULL COMMENT '接收人',
    `resource_detail` LONGTEXT NULL COMMENT '资源详情',
    `audit_times` INT NOT NULL COMMENT '审核次数',
    `master_tenant` VARCHAR(255) NULL COMMENT '主租户',
    `master_name` VARCHAR(255) NOT NULL COMMENT '主租户名称',
    `audit_model` INT NOT NULL COMMENT '审核模式',
    `flow_id` INT NULL COMMENT '流程id',
    `grades` INT NULL COMMENT '等级',
    `reject_model` VARCHAR(1) NULL COMMENT '驳回模式',
    `clear_lock` VARCHAR(255) NULL COMMENT '清除锁定',
    PRIMARY KEY (`id`),
    KEY `idx_audit_task_info_resource` (`resource_id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '媒资审核任务表';

-- 系统栏目（CatalogConstant）：根栏目1（父0）下为各租户顶级栏目和个人素材2、共享资源3（其下内部共享4、外部共享5）、公共资源6
INSERT IGNORE INTO crms_catalog (`catalog_id`, `parent_id`, `title`, `catalog_code`, `ctype`, `inner_code`, `add_time`, `modify_time`) VALUES
    (1, 0, '资源库', NULL, -1, '000001', NOW(), NOW()),
    (2, 1, '个人素材', NULL, -1, '000001000001', NOW(), NOW()),
    (3, 1, '共享资源', NULL, -1, '000001000002', NOW(), NOW()),
    (4, 3, '内部共享', 'share_inner', -1, '000001000002000001', NOW(), NOW()),
    (5, 3, '外部共享', 'share_outer', -1, '000001000002000002', NOW(), NOW()),
    (6, 1, '公共资源', 'public', -1, '000001000003', NOW(), NOW());

-- Jiangsu catalogue records (product.jiangsu.dao.domain.Allcatalogue) waiting to be transferred into the
-- library by JiangSuTransportService; filled from the Jiangsu system's export. 44 text fields, as the model.
-- MariaDB, utf8mb4. Run at start-up; CREATE TABLE IF NOT EXISTS.

CREATE TABLE IF NOT EXISTS `allcatalogue` (
  `id` varchar(100) NOT NULL COMMENT '记录id',
  `companyname` varchar(255) DEFAULT NULL,
  `departmentid` varchar(100) DEFAULT NULL,
  `programcate` varchar(255) DEFAULT NULL,
  `cusername` varchar(100) DEFAULT NULL COMMENT '创建人',
  `caption` varchar(1000) DEFAULT NULL,
  `uusername` varchar(100) DEFAULT NULL COMMENT '修改人',
  `statusdetail` varchar(255) DEFAULT NULL,
  `appcode` varchar(100) DEFAULT NULL,
  `title` varchar(1000) DEFAULT NULL COMMENT '标题',
  `content` longtext DEFAULT NULL COMMENT '正文',
  `cstatus` varchar(50) DEFAULT NULL,
  `ptype` varchar(50) DEFAULT NULL,
  `ctime` varchar(50) DEFAULT NULL COMMENT '创建时间',
  `cuserid` varchar(100) DEFAULT NULL COMMENT '创建人id',
  `introduction` text DEFAULT NULL COMMENT '简介',
  `programtype` varchar(255) DEFAULT NULL COMMENT '节目类型',
  `src` text DEFAULT NULL COMMENT '源文件地址',
  `utime` varchar(50) DEFAULT NULL COMMENT '修改时间',
  `column` varchar(255) DEFAULT NULL COMMENT '栏目',
  `extend7` text DEFAULT NULL,
  `companyid` varchar(100) DEFAULT NULL,
  `columnversion` varchar(100) DEFAULT NULL,
  `programcls` varchar(255) DEFAULT NULL,
  `mids` text DEFAULT NULL,
  `mediaids` text DEFAULT NULL,
  `slthbs` text DEFAULT NULL COMMENT '缩略图',
  `countryname` varchar(255) DEFAULT NULL,
  `duration` varchar(50) DEFAULT NULL,
  `extend8` text DEFAULT NULL,
  `extend10` text DEFAULT NULL,
  `extend9` text DEFAULT NULL,
  `extend11` text DEFAULT NULL,
  `extend1` text DEFAULT NULL,
  `extend2` text DEFAULT NULL,
  `extend3` text DEFAULT NULL,
  `extend4` text DEFAULT NULL,
  `extend5` text DEFAULT NULL,
  `extend6` text DEFAULT NULL,
  `extend12` text DEFAULT NULL,
  `level` varchar(50) DEFAULT NULL,
  `submittime` varchar(50) DEFAULT NULL,
  `currentpage` varchar(50) DEFAULT NULL,
  `pos` varchar(50) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '江苏转存的目录数据';


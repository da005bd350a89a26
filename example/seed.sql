-- Sample seed for the example (and the tests): users, roles, grants, clouds, apps, forms, entities with a
-- flex field and base data, schedules, executions and collaboration spaces.
INSERT INTO bos_user (id, number, username, name, phone, email, enable, tenant_id, account_id, lang, time_area, date_format, time_format) VALUES
 (1, 'ADMIN', 'administrator', '管理员', NULL, NULL, TRUE, 't1', 'acct1', 'zh_CN', 'Asia/Shanghai', 'yyyy-MM-dd', 'HH:mm:ss'),
 (100, 'E100', 'zhangsan', '张三', '13800000001', 'zhangsan@example.com', TRUE, 't1', 'acct1', 'zh_CN', 'Asia/Shanghai', 'yyyy-MM-dd', 'HH:mm:ss'),
 (101, 'E101', 'lisi', 'Li Si', '13800000002', 'lisi@example.com', TRUE, 't1', 'acct1', 'en_US', 'America/New_York', 'MM/dd/yyyy', 'hh:mm:ss a'),
 (102, NULL, 'wangwu', '王五', NULL, 'wangwu@example.com', FALSE, 't1', 'acct1', 'zh_CN', 'Asia/Shanghai', 'yyyy-MM-dd', 'HH:mm:ss');
INSERT INTO bos_role (id, number, name, enable) VALUES ('1', 'qing_admin', '轻分析管理员', TRUE),
 ('2001', 'analyst', '分析员', TRUE), ('2002', 'old_role', '停用角色', FALSE);
INSERT INTO bos_user_role (user_id, role_id) VALUES (1, '1'), (100, '2001'), (100, '2002'), (101, '2001');
INSERT INTO perm_grant (user_id, app_id, entity_num, perm_item_id, org_id) VALUES
 (100, 'qing_map', 'qing_map_index', '47150e89000000ac', NULL),
 (100, 'qing', 'qing_macro_manage', '47150e89000000ac', NULL),
 (100, 'qing', 'qing_imagelib', '47150e89000000ac', NULL),
 (100, 'qing', 'qing_publishperm', '47150e89000000ac', NULL),
 (100, 'abi', 'abi_dbconnection', '5QEE+L/MHX1A', NULL),
 (101, 'abi', 'abi_dbconnection', '5QEE/TF2I++B', NULL),
 (101, 'sys', 'db_center_permission', '47150e89000000ac', NULL),
 (100, 'a1', 'ar_bill', '47150e89000000ac', 10),
 (100, 'a1', 'ar_bill', '47150e89000000ac', 11),
 (100, 'a1', 'bd_material', '47150e89000000ac', NULL);
INSERT INTO perm_field_rule (user_id, app_id, entity_num, rule_id, field) VALUES
 (100, 'a1', 'ar_bill', 'rule1', 'amount'), (100, 'a1', 'ar_bill', 'rule1', 'cost'),
 (100, 'a1', 'ar_bill', 'rule2', 'cost'), (100, 'a1', 'ar_bill', 'rule2', 'profit');
INSERT INTO perm_data_rule (user_id, entity_num, field, cp, val) VALUES (100, 'ar_bill', 'billstatus', '=', 'C');
INSERT INTO bos_cloud (id, number, name, name_en, enable) VALUES ('c1', 'fi_cloud', '财务云', 'Finance Cloud', TRUE),
 ('c2', 'hr_cloud', '人力云', 'HR Cloud', FALSE);
INSERT INTO bos_app (id, number, name, name_en, cloud_id, is_cloud, enable) VALUES
 ('a1', 'fi_app', '财务应用', 'Finance', 'c1', FALSE, TRUE),
 ('a2', 'hr_app', '人力应用', 'HR', 'c2', FALSE, TRUE),
 ('a3', 'old_app', '旧应用', 'Old', 'c1', FALSE, FALSE),
 ('a4', 'fi_dir', '财务目录', 'Finance folder', 'c1', TRUE, TRUE),
 ('a5', 'lost_app', '失联应用', 'Lost', 'c9', FALSE, TRUE);
INSERT INTO bos_app_menu (id, app_id, name, name_en) VALUES ('m1', 'a1', '应收菜单', 'AR menu');
INSERT INTO bos_form (id, app_id, entity_type_id, caption, caption_en, list_meta) VALUES
 ('ar_bill', 'a1', 'ar_bill', '应收单', 'AR bill', '{"type":"BillList","items":[{"type":"ListGridView","items":[{"type":"ListColumn"}]}]}'),
 ('bd_material', 'a1', 'bd_material', '物料', 'Material', NULL),
 ('hr_person', 'a2', 'hr_person', '人员', 'Person', '{"type":"BillList","items":[]}'),
 ('lost_form', 'a5', 'str_entity', '失联表单', NULL, NULL),
 ('plain_form', NULL, 'report_view', '报表', 'Report', NULL);
INSERT INTO bos_entity (number, model_type, db_ignore, pk_name, pk_type, main_org, is_basedata, perm_ctrl) VALUES
 ('ar_bill', 'BillFormModel', FALSE, 'id', 'Long', 'org', FALSE, TRUE),
 ('bd_material', 'BaseFormModel', FALSE, 'id', 'Long', 'createorg', TRUE, TRUE),
 ('bos_assistantdata_detail', 'BaseFormModel', FALSE, 'id', 'Long', NULL, TRUE, FALSE),
 ('str_entity', 'BillFormModel', FALSE, 'fid', 'String', NULL, FALSE, TRUE),
 ('report_view', 'ReportModel', TRUE, 'id', 'Long', NULL, FALSE, TRUE);
INSERT INTO bos_flex_prop (entity_num, field, prop_key, enable, value_type, value_source) VALUES
 ('ar_bill', 'auxprops', 'material', '1', '1', 'bd_material'),
 ('ar_bill', 'auxprops', 'color', '1', '2', NULL),
 ('ar_bill', 'auxprops', 'batch', '1', '3', NULL),
 ('ar_bill', 'auxprops', 'oldprop', '0', '3', NULL);
CREATE TABLE IF NOT EXISTS bd_material (id BIGINT PRIMARY KEY, number VARCHAR(64), name VARCHAR(128), enable BOOLEAN);
INSERT INTO bd_material (id, number, name, enable) VALUES (1001, 'M001', '螺丝', TRUE), (1002, 'M002', '旧螺母', FALSE);
INSERT INTO bos_assistantdata_detail (id, number, name, enable) VALUES (2001, 'RED', '红色', TRUE);
INSERT INTO T_ABI_SCHEDULE (FID, FSOURCEID, FSOURCENAME, FSCHEDULENAME, FMETHODNAME, FTENANTID, FUSERID) VALUES
 ('s1', 'src1', '明细维护', '明细维护计划', 'SCHEDULE_DETAIL_REPAIR', 't1', '100'),
 ('s2', 'src2', '未知任务', '未知任务计划', 'UNKNOWN_METHOD', 't1', '100');
INSERT INTO T_ABI_SCHEDULE_COUNT (FTENANTID, FAPPTYPE, FTOTAL) VALUES ('t1', 'ABI', 5);
INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FTENANTID, FUSERID, FSCHEDULENAME, FSOURCEID, FSOURCENAME, FEXECUTERNAME, FSTATE, FAPPTYPE, FSPACEID, FTRIGGERTYPE, FEXECUTETIME) VALUES
 ('e1', 't1', '100', '明细维护计划', 'src1', '明细维护', 'SCHEDULE_DETAIL_REPAIR_SCHEDULE', 'EXECUTING', 'ABI', '100', 'SCHEDULED', DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
 ('e2', 't1', '100', '明细维护计划', 'src1', '明细维护', 'SCHEDULE_DETAIL_REPAIR_SCHEDULE', 'CANCELING', 'ABI', '100', 'SCHEDULED', DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
 ('e3', 't1', '100', '明细维护计划', 'src1', '明细维护', 'SCHEDULE_DETAIL_REPAIR_SCHEDULE', 'EXECUTING', 'ABI', '100', 'SCHEDULED', DATEADD('MONTH', -3, CURRENT_TIMESTAMP)),
 ('e4', 't1', '100', '明细维护计划', 'src1', '明细维护', 'SCHEDULE_DETAIL_REPAIR_SCHEDULE', 'SUCCESS', 'ABI', '100', 'SCHEDULED', DATEADD('YEAR', -2, CURRENT_TIMESTAMP));
INSERT INTO T_ABI_EXCEPTION_LOG (FID, FBIZID, FBIZTYPE, FCODE, FMESSAGE, FCREATETIME) VALUES
 ('l4', 'e4', 'SCHEDULE_EXECUTE', 0, 'old failure', DATEADD('YEAR', -2, CURRENT_TIMESTAMP));
INSERT INTO T_ABI_COLLABORATION_SPACE (FID, FNAME, FCREATORID) VALUES ('sp1', '财务空间', '100'), ('sp2', '人力空间', '101');
INSERT INTO T_ABI_SPACE_USER (FSPACEID, FUSERID, FDEFAULT) VALUES ('sp1', '100', TRUE), ('sp2', '100', FALSE), ('sp2', '101', TRUE);

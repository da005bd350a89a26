-- Stand-in database of the platform and the framework (H2, in memory). Plainest columns the lookups need.
-- Platform: users, roles, permissions, clouds, apps, menus, forms, entities, flex properties, base data.
CREATE TABLE IF NOT EXISTS bos_user (id BIGINT PRIMARY KEY, number VARCHAR(64), username VARCHAR(64), name VARCHAR(128),
  phone VARCHAR(32), email VARCHAR(128), enable BOOLEAN DEFAULT TRUE, tenant_id VARCHAR(64), account_id VARCHAR(64),
  lang VARCHAR(16) DEFAULT 'zh_CN', time_area VARCHAR(64), date_format VARCHAR(32) DEFAULT 'yyyy-MM-dd',
  time_format VARCHAR(32) DEFAULT 'HH:mm:ss');
CREATE TABLE IF NOT EXISTS bos_role (id VARCHAR(64) PRIMARY KEY, number VARCHAR(64), name VARCHAR(128), enable BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS bos_user_role (user_id BIGINT, role_id VARCHAR(64));
-- A grant of a permission item on an entity of an app; org_id, when set, is an org where it holds.
CREATE TABLE IF NOT EXISTS perm_grant (user_id BIGINT, app_id VARCHAR(64), entity_num VARCHAR(64), perm_item_id VARCHAR(64), org_id BIGINT);
-- Fields a rule forbids the user to read.
CREATE TABLE IF NOT EXISTS perm_field_rule (user_id BIGINT, app_id VARCHAR(64), entity_num VARCHAR(64), rule_id VARCHAR(64), field VARCHAR(64));
-- A data rule: the user sees only rows where field cp value.
CREATE TABLE IF NOT EXISTS perm_data_rule (user_id BIGINT, entity_num VARCHAR(64), field VARCHAR(64), cp VARCHAR(16), val VARCHAR(128));
CREATE TABLE IF NOT EXISTS bos_cloud (id VARCHAR(64) PRIMARY KEY, number VARCHAR(64), name VARCHAR(128), name_en VARCHAR(128), enable BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS bos_app (id VARCHAR(64) PRIMARY KEY, number VARCHAR(64), name VARCHAR(128), name_en VARCHAR(128),
  cloud_id VARCHAR(64), is_cloud BOOLEAN DEFAULT FALSE, enable BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS bos_app_menu (id VARCHAR(64), app_id VARCHAR(64), name VARCHAR(128), name_en VARCHAR(128));
-- list_meta: the BillList control as JSON, {"type":"BillList","items":[{"type":"ListGridView","items":[...]}]}
CREATE TABLE IF NOT EXISTS bos_form (id VARCHAR(64) PRIMARY KEY, app_id VARCHAR(64), entity_type_id VARCHAR(64), caption VARCHAR(128),
  caption_en VARCHAR(128), list_meta VARCHAR(4000));
CREATE TABLE IF NOT EXISTS bos_entity (number VARCHAR(64) PRIMARY KEY, model_type VARCHAR(32), db_ignore BOOLEAN DEFAULT FALSE,
  pk_name VARCHAR(64) DEFAULT 'id', pk_type VARCHAR(16) DEFAULT 'Long', main_org VARCHAR(64), is_basedata BOOLEAN DEFAULT FALSE,
  perm_ctrl BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS bos_flex_prop (entity_num VARCHAR(64), field VARCHAR(64), prop_key VARCHAR(64), enable VARCHAR(1) DEFAULT '1',
  value_type VARCHAR(1), value_source VARCHAR(64));
CREATE TABLE IF NOT EXISTS bos_assistantdata_detail (id BIGINT PRIMARY KEY, number VARCHAR(64), name VARCHAR(128), enable BOOLEAN DEFAULT TRUE);

-- Framework: schedules, executions, exception logs, schedule counts, collaboration spaces.
CREATE TABLE IF NOT EXISTS T_ABI_SCHEDULE (FID VARCHAR(64) PRIMARY KEY, FSOURCEID VARCHAR(64), FSOURCENAME VARCHAR(128),
  FSCHEDULENAME VARCHAR(128), FMETHODNAME VARCHAR(64), FTENANTID VARCHAR(64), FUSERID VARCHAR(64));
CREATE TABLE IF NOT EXISTS T_ABI_SCHEDULE_EXECUTE (FID VARCHAR(64) PRIMARY KEY, FTENANTID VARCHAR(64), FUSERID VARCHAR(64),
  FSCHEDULENAME VARCHAR(128), FSOURCEID VARCHAR(64), FSOURCENAME VARCHAR(128), FEXECUTERNAME VARCHAR(96), FSTATE VARCHAR(32),
  FAPPTYPE VARCHAR(16), FSPACEID VARCHAR(64), FTRIGGERTYPE VARCHAR(16), FEXECUTETIME TIMESTAMP);
-- FTOTAL: how many scheduled runs a tenant may make for an app type.
CREATE TABLE IF NOT EXISTS T_ABI_SCHEDULE_COUNT (FTENANTID VARCHAR(64), FAPPTYPE VARCHAR(16), FTOTAL INT);
CREATE TABLE IF NOT EXISTS T_ABI_EXCEPTION_LOG (FID VARCHAR(64) PRIMARY KEY, FBIZID VARCHAR(64), FBIZTYPE VARCHAR(32),
  FCODE INT, FMESSAGE VARCHAR(2000), FCREATETIME TIMESTAMP);
CREATE TABLE IF NOT EXISTS T_ABI_COLLABORATION_SPACE (FID VARCHAR(64) PRIMARY KEY, FNAME VARCHAR(128), FCREATORID VARCHAR(64));
CREATE TABLE IF NOT EXISTS T_ABI_SPACE_USER (FSPACEID VARCHAR(64), FUSERID VARCHAR(64), FDEFAULT BOOLEAN DEFAULT FALSE);

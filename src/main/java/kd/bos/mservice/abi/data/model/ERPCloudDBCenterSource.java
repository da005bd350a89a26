/*
 * Models a data source of the ERPCloudDBCenter type: an app number plus lists of user SQL
 * statements and stored procedures. The XML hooks write and read these three parts. detailToXml
 * stores the app number as an attribute and each list under its own container child, and
 * detailFromXml rebuilds them from the same names. getSourceChangeKey builds a text key from the
 * app number and whitespace-normalised SQL, while getSourceHashCode hashes only the app number.
 * routeKey, appName and ownerId never go to XML, so they must be set again after a source is read
 * back.
 */
package kd.bos.mservice.abi.data.model;

import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.common.xml.XmlUtil;
import com.kingdee.abi.data.exception.ModelParseException;
import com.kingdee.abi.data.model.designtime.DBConnectionType;
import com.kingdee.abi.data.model.designtime.StoredProcedure;
import com.kingdee.abi.data.model.designtime.source.AbstractBizMetaSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import com.kingdee.abi.data.model.designtime.source.DBSource.UserSQL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class ERPCloudDBCenterSource extends AbstractBizMetaSource {

	/**
	 * Passed to setBizMetaType in the constructor and used as the prefix of the change key.
	 */
	public static final String BIZ_DBCENTER_SOURCE_TYPE = "ERPCloudDBCenter";

	private String appNumber;

	private String routeKey;

	/**
	 * Only detailFromXml assigns this list in this class. It stays null when the XML has no
	 * UserSQLs child.
	 */
	private List<UserSQL> userSqls;

	private List<StoredProcedure> storedProcedures;

	// 扩展数据-冗余字段 非序列化
	private String appName;
	private String ownerId;

	public ERPCloudDBCenterSource() {
		this.setBizMetaType(BIZ_DBCENTER_SOURCE_TYPE);
	}

	@Override
	protected void detailToXml(IXmlElement node) {
		if (appNumber != null) {
			node.setAttribute("appNumber", appNumber);
		}

		// The container is always built but attached only for a non-empty list. An empty list
		// therefore writes nothing and reads back as null, not as an empty list.
		IXmlElement nodeUserSqls = XmlUtil.createNode("UserSQLs");
		if (userSqls != null && !userSqls.isEmpty()) {
			for (UserSQL userSql : userSqls) {
				IXmlElement nodeSql = userSql.toXml();
				nodeUserSqls.addChild(nodeSql);
			}
			node.addChild(nodeUserSqls);
		}

		IXmlElement nodeStoredProcedures = XmlUtil.createNode("StoredProcedures");
		if (storedProcedures != null && !storedProcedures.isEmpty()) {
			for (StoredProcedure storedProcedure : storedProcedures) {
				IXmlElement nodeStoredProcedure = storedProcedure.toXml();
				nodeStoredProcedures.addChild(nodeStoredProcedure);
			}
			node.addChild(nodeStoredProcedures);
		}

	}

	public List<UserSQL> getUserSqls() {
		if (null != userSqls) {
			// Returns a new list, so adding or removing entries does not change this source. The
			// UserSQL elements themselves are shared.
			List<UserSQL> copys = new ArrayList<UserSQL>();
			copys.addAll(userSqls);
			return copys;
		}
		return null;
	}

	public List<StoredProcedure> getStoredProcedures() {
		if (null != storedProcedures) {
			List<StoredProcedure> copys = new ArrayList<StoredProcedure>();
			copys.addAll(storedProcedures);
			return copys;
		}
		return null;
	}

	/**
	 * Linear search that returns the first entry whose name equals the argument. Returns null when
	 * there is no list or no match.
	 */
	public UserSQL getUserSql(String name) {
		if (userSqls != null) {
			for (UserSQL userSQL : userSqls) {
				if (userSQL.getName().equals(name)) {
					return userSQL;
				}
			}
		}
		return null;

	}

	public StoredProcedure getStoredProcedure(String name) {
		if (storedProcedures != null) {
			for (StoredProcedure storedProcedure : storedProcedures) {
				if (storedProcedure.getName().equals(name)) {
					return storedProcedure;
				}
			}
		}
		return null;

	}

	@Override
	protected void detailFromXml(IXmlElement node) throws ModelParseException {
		// Each list below is replaced only when its container child exists. Otherwise the field
		// keeps its current value.
		this.appNumber = node.getAttribute("appNumber");
		IXmlElement nodeUserSqls = node.getChild("UserSQLs");
		if (nodeUserSqls != null) {
			// Sized to the number of child nodes, one UserSQL per child, in document order.
			userSqls = new ArrayList<UserSQL>(nodeUserSqls.getChildren().size());
			Iterator<IXmlElement> itUserSqls = nodeUserSqls.getChildren().iterator();
			while (itUserSqls.hasNext()) {
				IXmlElement nodeUserSql = itUserSqls.next();
				UserSQL userSql = new UserSQL();
				userSql.fromXml(nodeUserSql);
				userSqls.add(userSql);
			}
		}
		IXmlElement nodeStoredProcedures = node.getChild("StoredProcedures");
		if (nodeStoredProcedures != null) {
			storedProcedures = new ArrayList<StoredProcedure>(nodeStoredProcedures.getChildren().size());
			Iterator<IXmlElement> itStoredProces = nodeStoredProcedures.getChildren().iterator();
			while (itStoredProces.hasNext()) {
				IXmlElement nodeStoredProcedure = itStoredProces.next();
				StoredProcedure storedProcedure = new StoredProcedure();
				storedProcedure.fromXml(nodeStoredProcedure);
				storedProcedures.add(storedProcedure);
			}
		}
	}

	public String getAppNumber() {
		return appNumber;
	}

	public void setAppNumber(String appNumber) {
		this.appNumber = appNumber;
	}

	public String getRouteKey() {
		return this.routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	@Override
	public String getSourceHashCode() {
		// Only the app number feeds the MD5, so two sources for the same app with different SQL
		// get the same hash.
		return DigestUtils.md5Hex(this.appNumber);
	}

	@Override
	public String getSourceChangeKey() {
		// Stored procedures are not part of the key. Example: app "fi" with one SQL of type T and
		// content "select  *\n from t" gives "ERPCloudDBCenter:fi|sqls:[T:select * from t]".
		StringBuilder key = new StringBuilder();
		key.append(BIZ_DBCENTER_SOURCE_TYPE);
		key.append(":");
		if (this.appNumber != null) {
			key.append(this.appNumber);
		}
		key.append("|");
		key.append("sqls:");
		if (this.userSqls != null) {
			for (UserSQL sql : this.userSqls) {
				key.append("[");
				if (sql.getSqlType() != null) {
					key.append(sql.getSqlType());
				}
				key.append(":");
				// Whitespace runs collapse to one space, so reformatting the SQL alone does not
				// change the key.
				if (sql.getContent() != null) {
					// 规范化SQL（去掉无意义的换号和连续空格等差异）
					key.append(sql.getContent().replaceAll("\\s+", " ").trim());
				}
				key.append("]");
			}
		}
		return key.toString();
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getOwnerId() {
		return this.ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public DBConnectionType getDBConnectionType() {
		return DBConnectionType.DBCenter;
	}

	/**
	 * 检查数据源是否与用户（上下文变量）相关
	 */
	@Override
	public boolean checkUserRelated() {
		// Only the user SQL list is inspected for system variables. Stored procedures play no part
		// in the result.
		return DBSource.isSystemVarUsedInSql(userSqls);
	}

}

/*
 * Marks a business-metadata source of the ERPCloudEntity type. Both XML hooks are empty, so
 * entityTitle and cloudApp live only in memory and are lost on an XML round trip.
 */
package kd.bos.mservice.abi.data.model;

import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.data.model.designtime.source.AbstractBizMetaSource;

/**
 * 云贝元数据源
 */
public class ERPCloudEntitySource extends AbstractBizMetaSource {

	/**
	 * 云贝元数据类型
	 */
	public static final String BIZ_META_TYPE = "ERPCloudEntity";

	/**
	 * 云贝名称
	 */
	private String entityTitle;

	/**
	 * 所属云目录
	 */
	private String cloudApp;

	public ERPCloudEntitySource() {
		this.setBizMetaType(BIZ_META_TYPE);
	}

	@Override
	protected void detailFromXml(IXmlElement node) {
		// 当前类自带属性不需要解析

	}

	@Override
	protected void detailToXml(IXmlElement node) {
		// 当前类自带属性不需要序列化

	}

	@Override
	public boolean checkUserRelated() {
		// Always true, unlike the DB center source, which decides by scanning its SQL.
		return true;
	}

	public String getEntityTitle() {
		return entityTitle;
	}

	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}

	public String getCloudApp() {
		return cloudApp;
	}

	public void setCloudApp(String cloudApp) {
		this.cloudApp = cloudApp;
	}
}

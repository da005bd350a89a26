/*
 * Source-info collector registered for platform DB-center sources; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.dbmanage;

import com.kingdee.abi.dbmanage.domain.IBizSourceInfoCollector;

public class CosmicDBCenterSourceInfoCollector implements IBizSourceInfoCollector {
}

// Stand-in for the framework's collaboration space domain: reads spaces (T_ABI_COLLABORATION_SPACE) and their
// users (T_ABI_SPACE_USER) through the given IDBExecutor.
package com.kingdee.abi.collaborationspace.domain;

import com.kingdee.abi.collaborationspace.model.CollaborationSpacePO;
import com.kingdee.abi.collaborationspace.model.CollaborationSpaceVO;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;

import java.sql.SQLException;

/**
 * Each query reads only the first row and gives null when none matches. The constructor keeps
 * neither the transaction manager nor the user context, and queryUserDefaultSpace ignores its
 * boolean.
 */
public class CollaborationSpaceDomain {
    private final IDBExecutor dbExecutor;

    public CollaborationSpaceDomain(ITransactionManagement tx, IDBExecutor dbExecutor, UserContext userContext) {
        this.dbExecutor = dbExecutor;
    }

    public String getSpaceCreator(String spaceId) throws AbstractIntegratedException, SQLException {
        return dbExecutor.query("SELECT FCREATORID FROM T_ABI_COLLABORATION_SPACE WHERE FID = ?", new Object[] { spaceId },
                rs -> rs.next() ? rs.getString(1) : null);
    }

    public CollaborationSpaceVO queryUserDefaultSpace(String userId, boolean unused)
            throws AbstractIntegratedException, SQLException {
        return dbExecutor.query("SELECT s.FNAME FROM T_ABI_COLLABORATION_SPACE s JOIN T_ABI_SPACE_USER u"
                + " ON u.FSPACEID = s.FID WHERE u.FUSERID = ? AND u.FDEFAULT = TRUE", new Object[] { userId },
                rs -> rs.next() ? new CollaborationSpaceVO(rs.getString(1)) : null);
    }

    public CollaborationSpacePO queryCollaborationSpace(String spaceId) throws AbstractIntegratedException, SQLException {
        return dbExecutor.query("SELECT FNAME FROM T_ABI_COLLABORATION_SPACE WHERE FID = ?", new Object[] { spaceId },
                rs -> rs.next() ? new CollaborationSpacePO(rs.getString(1)) : null);
    }
}

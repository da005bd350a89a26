// Stand-in for the platform's GetUsableEntitiesInfoReq: asks for a user's usable entities of some model
// types, optionally with the entities under no permission control.
package kd.bos.permission.model.perm.req.user;

import java.util.Set;

public class GetUsableEntitiesInfoReq {
    private final Long userId;
    private final Set<String> modelTypes;
    private boolean needReturnNoPermCtrlEnt;

    public GetUsableEntitiesInfoReq(Long userId, Set<String> modelTypes, Object unused) {
        this.userId = userId;
        this.modelTypes = modelTypes;
    }

    public Long getUserId() {
        return userId;
    }

    public Set<String> getModelTypes() {
        return modelTypes;
    }

    public boolean isNeedReturnNoPermCtrlEnt() {
        return needReturnNoPermCtrlEnt;
    }

    public void setNeedReturnNoPermCtrlEnt(boolean needReturnNoPermCtrlEnt) {
        this.needReturnNoPermCtrlEnt = needReturnNoPermCtrlEnt;
    }
}

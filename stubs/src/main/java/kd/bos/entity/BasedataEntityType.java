// Stand-in for the platform's BasedataEntityType: the type of a base-data entity.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class BasedataEntityType extends MainEntityType {
    BasedataEntityType(DynamicObject row) {
        super(row);
    }
}

// Stand-in for the platform's IDataEntityType: an entity's storage facts.
package kd.bos.dataentity.metadata;

public interface IDataEntityType {
    boolean isDbIgnore();

    ISimpleProperty getPrimaryKey();
}

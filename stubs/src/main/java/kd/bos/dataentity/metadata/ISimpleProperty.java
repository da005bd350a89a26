// Stand-in for the platform's ISimpleProperty: a property's name and Java type.
package kd.bos.dataentity.metadata;

public interface ISimpleProperty {
    String getName();

    Class<?> getPropertyType();
}

/*
 * The resource manager the framework is told to use on the platform (by class name); it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.common.resource;

public class ResourceManager {
}

// Stand-in for the platform's ITimeService: only passed through to list-permission plugins.
package kd.bos.service;

public interface ITimeService {
}

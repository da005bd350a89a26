// Stand-in for the platform's IUserService: only passed through to list-permission plugins.
package kd.bos.service;

public interface IUserService {
}

// Stand-in for the platform's ILocaleString: a text held in several languages.
package kd.bos.dataentity.entity;

public interface ILocaleString {
    String getLocaleValue();

    String getLocaleValue_zh_CN();
}

// Stand-in for the platform's ResManager: holds no translations, so the given text comes back.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String resourceId) {
        return text;
    }
}

// Stand-in for the platform's PluginProxy: calls the default plugin, unless java.util.ServiceLoader finds
// implementations of the plugin type; then each of those is called, in load order.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

public class PluginProxy<T> {
    private final List<T> plugins = new ArrayList<>();

    public static <T> PluginProxy<T> create(T defaultPlugin, Class<T> type, String extPointName, Object unused) {
        PluginProxy<T> proxy = new PluginProxy<>();
        ServiceLoader.load(type).forEach(proxy.plugins::add);
        if (proxy.plugins.isEmpty()) {
            proxy.plugins.add(defaultPlugin);
        }
        return proxy;
    }

    public <R> List<R> callReplaceIfPresent(Function<T, R> call) {
        return callReplace(call);
    }

    public <R> List<R> callReplace(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        for (T plugin : plugins) {
            results.add(call.apply(plugin));
        }
        return results;
    }
}

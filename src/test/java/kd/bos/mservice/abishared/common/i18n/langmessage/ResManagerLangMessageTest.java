/*
 * Checks that getLangMessage returns the given fallback text for the default context, after
 * Main.bind(101), and with no RequestContext at all.
 */
package kd.bos.mservice.abishared.common.i18n.langmessage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import example.Main;
import kd.bos.context.RequestContext;
import kd.bos.mservice.PluginTestBase;

public class ResManagerLangMessageTest extends PluginTestBase {

    @Test
    public void zhCnRequestsGoThroughResManagerOthersGetTheFallback() throws Exception {
        ResManagerLangMessage messages = new ResManagerLangMessage();
        assertEquals("文本", messages.getLangMessage("k", "bos/mservice-abi-shared", "文本"));
        Main.bind(101);
        assertEquals("text", messages.getLangMessage("k", "bos/mservice-abi-shared", "text"));
        // With a null context the call must not throw and still yields the fallback.
        RequestContext.set(null);
        assertEquals("text", messages.getLangMessage("k", "bos/mservice-abi-shared", "text"));
    }
}

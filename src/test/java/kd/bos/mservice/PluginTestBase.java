/*
 * Does the hosts' part before each test: a fresh stand-in database loaded with example/seed.sql, a
 * request bound for user 100 (张三) and the plug-in initialized.
 */
package kd.bos.mservice;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;

import example.Main;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.mservice.abishared.integration.service.COSMICDefaultInitializeService;

public abstract class PluginTestBase {
    private static final AtomicInteger databases = new AtomicInteger();

    protected RequestContext context;

    @Before
    public void startPlugin() throws Exception {
        System.setProperty("platform.db.url", "jdbc:h2:mem:test" + databases.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        DB.runScript("example/seed.sql");
        context = Main.bind(100);
        new COSMICDefaultInitializeService().initialize();
    }
}

package com.ixtanex.hudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.ConfigSetting;
import server.ExpressionExample;
import server.FunctionRegistry;

/**
 * The examples of the libraries no start of the server reaches: the desktop platform's start, the expression engine.
 */
public class PlatformExamplesTest {

    /** The platform start example, run as its README says, in a JVM of its own (runAndExit ends the JVM). */
    @Test(timeout = 60000)
    public void platformStartRegistersServerBootstrapsServicesAndFunctions() throws Exception {
        String out = runPlatformStart();
        assertTrue(out, out.contains("splash shown through Java: true"));
        for (String service : new String[] {"objects", "config", "noop", "timer", "startupQueue", "session",
                "resourceManager", "nio", "update"}) {
            assertTrue(out, out.contains("service " + service + "\n"));
        }
        assertTrue(out, out.contains("sum(2,3) = 5"));
    }

    /** The example's update check: an update-info file offering a newer version reaches the caller's onProgress. */
    @Test(timeout = 60000)
    public void updateCheckOfferingANewerVersionReachesOnProgress() throws Exception {
        String out = runPlatformStart(updateCheck("src/test/java/server/update.xml"));
        assertTrue(out, out.contains("onProgress version 3.0.4000 size 1000 urls http://hus.vendor.example/HUD-3.0.4000.exe"));
        assertTrue(out, out.contains("currentVersion 3.0.4000.0, updateUrl HUD.exe, updateInterval 1440"));
    }

    /** An error entry in the update-info file is shown as the text of the check's progress item. */
    @Test(timeout = 60000)
    public void updateCheckErrorEntryReachesTheProgressText() throws Exception {
        File info = File.createTempFile("update", ".xml");
        Files.writeString(info.toPath(), "<update><error>text.update.lastVersion</error></update>");
        String out = runPlatformStart(updateCheck(info.getPath()));
        assertTrue(out, out.contains("progress text.update.lastVersion\n"));
        assertTrue(out, !out.contains("onProgress"));
    }

    /** The README's options for the update check: the update server's name mapped to this machine, the two files. */
    private static String[] updateCheck(String updateInfo) throws Exception {
        File hosts = File.createTempFile("hosts", "");
        Files.writeString(hosts.toPath(), "127.0.0.1 hus.vendor.example\n");
        return new String[] {"-Djdk.net.hosts.file=" + hosts, "-D" + ConfigSetting.UpdateXML.getKey() + "=" + updateInfo,
                "-D" + ConfigSetting.UpdateFile.getKey() + "=HUD.exe"};
    }

    private static String runPlatformStart(String... options) throws Exception {
        File app = Files.createTempDirectory("platform").toFile();
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dhud.app.dir=" + app, "-Dhudlog.root=" + new File(app, "log")));
        command.addAll(List.of(options));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "server.PlatformStartExample"));
        Process run = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, run.waitFor());
        return out;
    }

    @Test
    public void expressionEvaluatesAndMalformedOnesGiveTheirErrors() {
        FunctionRegistry.registerAll();
        assertEquals("yes", ExpressionExample.evaluate("if(equals(sum(1,1),2),yes,no)"));
        assertEquals("error: Close bracket is required", ExpressionExample.evaluate("and(1,"));
        assertEquals("error: Unknown function -foo", ExpressionExample.evaluate("foo(1)"));
        assertEquals("error: Function div does not take 1 arguments", ExpressionExample.evaluate("div(10)"));
    }
}

package com.ixtanex.hudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import server.ExpressionExample;
import server.FunctionRegistry;

/**
 * The examples of the libraries no start of the server reaches: the desktop platform's start, the expression engine.
 */
public class PlatformExamplesTest {

    /** The platform start example, run as its README says, in a JVM of its own (runAndExit ends the JVM). */
    @Test(timeout = 60000)
    public void platformStartRegistersServerBootstrapsServicesAndFunctions() throws Exception {
        File app = Files.createTempDirectory("platform").toFile();
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dhud.app.dir=" + app, "-Dhudlog.root=" + new File(app, "log"),
                "-cp", System.getProperty("java.class.path"), "server.PlatformStartExample")
                .redirectErrorStream(true).start();
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, run.waitFor());
        assertTrue(out, out.contains("splash shown through Java: true"));
        for (String service : new String[] {"objects", "config", "noop", "timer", "startupQueue", "session",
                "resourceManager", "nio"}) {
            assertTrue(out, out.contains("service " + service + "\n"));
        }
        assertTrue(out, out.contains("sum(2,3) = 5"));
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

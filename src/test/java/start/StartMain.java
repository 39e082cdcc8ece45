package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs StartRun (AppActivity under Robolectric with the server stand-in) on the invocation file given as
 * -Dstart.file=PATH or as the first argument.
 */
public class StartMain {
    /**
     * A first argument replaces any -Dstart.file already given.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.file", args[0]);
        }
        // the same setting the tests get from surefire's argLine
        System.setProperty("robolectric.usePreinstrumentedJars", System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 when any test failed, so a calling shell script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

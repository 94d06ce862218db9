/*
 * Runs Session through JUnitCore as a stand-alone program. main passes the commands file path on
 * through the "commands" system property, because JUnit creates the test itself and hands it no
 * arguments. It then prints each failure's trace and exits with 0 only when the test passed.
 * Session starts the game with the inherited start() and lets the main looper run six seconds of
 * simulated time. It then sends each command line and prints whatever await collects for it.
 */
package demo;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: MainActivity under Robolectric, then each line of the commands file ("cmd sign data-json")
 * goes to the bridge as the game's JavaScript would send it; every answer that reaches the game is printed.
 */
public class Launcher {
    public static void main(String[] args) {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any test runs.
        System.setProperty("commands", args[0]);
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session extends GameSession {
        @Test
        public void run() throws Exception {
            start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            System.out.println("game started: " + shadowOf(MainActivity.inst.gameView).getLastLoadDataWithBaseURL().baseUrl);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8)) {
                // The limit of 3 keeps spaces inside the data: "1 9 {"a": 1}" splits into "1", "9"
                // and "{"a": 1}". Blank or shorter lines give fewer than three parts and are
                // skipped.
                String[] command = line.trim().split(" ", 3);
                if (command.length < 3) {
                    continue;
                }
                System.out.println("> " + line);
                // A non-numeric cmd or sign throws NumberFormatException, which fails the test and
                // so makes main exit with status 1.
                send(Integer.parseInt(command[0]), Integer.parseInt(command[1]), command[2], 0);
                for (Answer answer : await(Integer.MAX_VALUE, 3000)) {
                    System.out.println("< jsAsyncCallback " + answer);
                }
            }
        }
    }
}

package com.drabetro.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command: runs the app under Robolectric, its host here (mvn -q test-compile exec:java). */
public class StartMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

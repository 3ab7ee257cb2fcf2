/*
 * Appends one timestamped entry per call to telvozo.log in the working directory, followed by the
 * stack trace when one is given.
 */
package com.telvozo.pos.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Journal des erreurs : niveau, message et pile d'appels dans telvozo.log.
 */
public class LogToFile {

    public static void log(String level, String message, Throwable ex) {
        try (PrintWriter out = new PrintWriter(new FileWriter("telvozo.log", true))) {
            // A null message is written as the text null.
            out.println(new Date() + " " + level + " " + message);
            if (ex != null) {
                ex.printStackTrace(out);
            }
        } catch (IOException e) {
            // If the file cannot be written, the error goes to standard error and the caller
            // continues.
            e.printStackTrace();
        }
    }
}

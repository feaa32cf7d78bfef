/*
 * Formats a warning as four newlines, the logger's name and a colon, the message text, and at most
 * 15 stack frames, one per line, then passes the single string to the given java.util.logging
 * Logger.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ErrorLogger {

    /**
     * Gives "" for a null exception or a null frame array; null frames are skipped. A trace of 40
     * frames yields its first 15 lines.
     */
    private static String formatStackTrace(Exception e) {

        String result = "";
        if (e != null) {
            StackTraceElement[] elements = e.getStackTrace();

            if (elements != null) {
                int count = elements.length;

                if (count > 15) {
                    count = 15;
                }

                for (int i = 0; i < count; i++) {
                    StackTraceElement element = elements[i];
                    if (element != null) {
                        result = result + element + "\n";
                    }
                }
            }
        }

        return result;
    }

    public static void logWarning(Logger log, Object message, Exception e) {
        logAtLevel(log, Level.WARNING, message, e);
    }

    private static void logAtLevel(Logger log, Level level, Object message, Exception e) {
        String header = "\n\n\n\n" + log.getName() + ":";
        // A null message becomes "", so the header is followed directly by the frames.
        String body = (message != null) ? message.toString() : "";
        String stackTrace = formatStackTrace(e);
        log.log(level, header + body + stackTrace);
    }
}

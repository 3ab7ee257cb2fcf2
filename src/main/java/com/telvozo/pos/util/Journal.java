package com.telvozo.pos.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Journal des evenements techniques (JET) : un evenement par ligne dans jet.txt.
 */
public class Journal {

    public static void writeToJET(Event event) throws IOException {
        // CREATE with APPEND makes the file on first use and adds to it afterwards.
        Files.writeString(Paths.get("jet.txt"), event + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}

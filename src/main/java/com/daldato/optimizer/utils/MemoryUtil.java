package com.daldato.optimizer.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The phone's memory from /proc/meminfo.
 */
public class MemoryUtil {

    /** {available, total} in KB; zeros where /proc/meminfo can't be read. */
    public static int[] getMemoryInfo() {
        int total = 0;
        int free = 0;
        int available = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = kb(line);
                } else if (line.startsWith("MemFree:")) {
                    free = kb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = kb(line);
                }
            }
        } catch (IOException e) {
            // leave zeros
        } finally {
            FileUtils2.closeQuietly(reader);
        }
        return new int[] {available >= 0 ? available : free, total};
    }

    private static int kb(String line) {
        try {
            return Integer.parseInt(line.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

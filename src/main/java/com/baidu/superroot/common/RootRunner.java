package com.baidu.superroot.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs commands in a shell ("su" or "sh") that reads them from its standard input.
 */
public class RootRunner {

    /** Runs the commands one per line and waits for the shell; true when it exits 0. */
    public static boolean runCommands(String shell, String[] cmds) {
        StringBuilder sb = new StringBuilder();
        for (String cmd : cmds) {
            sb.append(cmd);
            if (!cmd.endsWith("\n")) {
                sb.append('\n');
            }
        }
        sb.append("exit\n");
        return run(shell, sb.toString(), null) == 0;
    }

    /** The standard output of one command, "" when the shell can't be run. */
    public static String getRunCommandResult(String shell, String cmd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        run(shell, cmd + "\nexit\n", out);
        return out.toString().trim();
    }

    private static int run(String shell, String input, ByteArrayOutputStream output) {
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(shell);
            builder.redirectErrorStream(true);
            process = builder.start();
            OutputStream os = process.getOutputStream();
            os.write(input.getBytes("UTF-8"));
            os.flush();
            os.close();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (output != null) {
                    output.write(buf, 0, n);
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}

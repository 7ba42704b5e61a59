package app.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Utils about shell.
 */
public final class ShellUtils {

    /**
     * Always throws; the class is used only through its static methods.
     */
    public ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Execute the command.
     *
     * @param command The command.
     * @param isRooted True to use root, false otherwise.
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmd(final String command, final boolean isRooted) {
        return execCmdArray(new String[]{command}, isRooted, true);
    }

    /**
     * Execute the command.
     *
     * @param command The command.
     * @param isRooted True to use root, false otherwise.
     * @param isNeedResultMsg True to return the message of result, false otherwise..
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmd(final String command, final boolean isRooted, final boolean isNeedResultMsg) {
        return execCmdArray(new String[]{command}, isRooted, isNeedResultMsg);
    }

    /**
     * Execute the command.
     *
     * @param commands The commands.
     * @param isRooted True to use root, false otherwise.
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRooted) {
        return execCmdArray(commands == null ? null : commands.toArray(new String[] {}), isRooted, true);
    }

    /**
     * Execute the command.
     *
     * @param commands The commands.
     * @param isRooted True to use root, false otherwise.
     * @param isNeedResultMsg True to return the message of result, false otherwise.
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRooted, final boolean isNeedResultMsg) {
        return execCmdArray(commands == null ? null : commands.toArray(new String[] {}), isRooted, isNeedResultMsg);
    }

    /**
     * Execute the command.
     *
     * @param commandArr The commands.
     * @param isRooted True to use root, false otherwise.
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmd(final String[] commandArr, final boolean isRooted) {
        return execCmdArray(commandArr, isRooted, true);
    }

    /**
     * Execute the command.
     *
     * @param commandArr The commands.
     * @param isRooted True to use root, false otherwise.
     * @param isNeedResultMsg True to return the message of result, false otherwise..
     * @return the single {@link CommandResult} instance
     */
    public static CommandResult execCmdArray(final String[] commandArr, final boolean isRooted, final boolean isNeedResultMsg) {
        // The result stays -1 when there are no commands, or when the shell cannot be started or
        // waited for.
        int result = -1;
        if (commandArr == null || commandArr.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        try {
            // Running as root needs a working su. If the shell cannot start, the exception is
            // caught and -1 is returned.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command: commandArr) {
                // Null entries are skipped, so an array holding only nulls still runs a shell that
                // just exits.
                if (command == null)
                    continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit ends the shell so that waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            // Both outputs are read to the end before waiting for the exit, the errors on their
            // own thread, so that a full pipe can't block the shell. Without isNeedResultMsg, both
            // messages come back null.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            final BufferedReader errorReader = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorThread = new Thread(() -> {
                try {
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        errorText.append(errorLine);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errorThread.start();
            String line;
            while ((line = successResult.readLine()) != null) {
                // Lines are joined without separators; for example, output "a" then "b"
                // becomes "ab".
                successMsg.append(line);
            }
            errorThread.join();
            result = process.waitFor();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Streams are closed and the process destroyed whether or not an exception was thrown.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        // If reading fails, the result stays -1 and the messages hold whatever was read up to that
        // point.
        return new CommandResult(result, successMsg == null || !isNeedResultMsg ? null : successMsg.toString(), errorMsg == null || !isNeedResultMsg ? null : errorMsg.toString());
    }

    /**
     * The result of command.
     */
    public static class CommandResult {
        /** The result code. */
        public int result;
        /** The success message of command. */
        public String successMsg;
        /** The error message of command. */
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}

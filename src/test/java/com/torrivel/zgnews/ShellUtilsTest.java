/*
 * One test checks that ShellUtils collects the full output of commands printing 100,000 lines to
 * each stream, and that execCmdArray returns no success text when its last flag is false.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.util.ShellUtils;

/** ShellUtils runs a shell command to its end, however much it prints. */
public class ShellUtilsTest {

    @Test(timeout = 60000)
    public void aCommandPrintingMoreThanAPipeHoldsEnds() {
        ShellUtils.CommandResult shown = ShellUtils.execCmd(new String[]{"seq 1 100000", "seq 1 100000 >&2"}, false);
        assertEquals(0, shown.result);
        // seq prints "99999" and "100000" on separate lines, so this ending shows the lines are
        // joined without breaks.
        assertTrue(shown.successMsg.endsWith("99999100000"));
        assertTrue(shown.errorMsg.endsWith("99999100000"));

        ShellUtils.CommandResult quiet = ShellUtils.execCmdArray(new String[]{"seq 1 100000"}, false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);
    }
}

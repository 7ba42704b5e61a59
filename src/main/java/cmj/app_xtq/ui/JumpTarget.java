/*
 * Targets for registerThenGo and goWhere; NONE triggers no click.
 */
package cmj.app_xtq.ui;

public enum JumpTarget {

    NONE,
    ADD_ASK,
    USER_ASK_LIST;
}

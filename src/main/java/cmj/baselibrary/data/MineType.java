/*
 * Plain enum of six entry kinds, with no attached values.
 */
package cmj.baselibrary.data;

public enum MineType {
    PUSH_LIST,
    ABOUT_APP,
    FEEDBACK,
    CLEAR_CACHE,
    WRITING_CENTER,
    OTHER_WEB;

}

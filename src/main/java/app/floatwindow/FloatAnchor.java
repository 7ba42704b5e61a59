/*
 * Choices for where a float window anchors: the start edge, the end edge, or both.
 */
package app.floatwindow;

/**
 * 三种可选的锚点布局
 */
public  enum FloatAnchor {
    START,
    END,
    ALL
}

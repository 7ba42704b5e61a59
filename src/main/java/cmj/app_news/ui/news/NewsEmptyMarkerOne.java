/*
 * Declares an empty final class with no members, state or behavior.
 */
package cmj.app_news.ui.news;

public final class NewsEmptyMarkerOne {
}

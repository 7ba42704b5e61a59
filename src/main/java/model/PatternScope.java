package model;

/** A scope that filters by a pattern. */
public interface PatternScope {
    ScopePattern getPattern();
}

package model;

/** A scope's pattern, read as its expression text. */
public interface ScopePattern {
    String getExpression();
}

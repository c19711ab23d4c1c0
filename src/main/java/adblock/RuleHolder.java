/*
 * A mutable holder for one rule id string, with no behavior of its own.
 */
package adblock;

public final class RuleHolder {
    public String ruleId;
}

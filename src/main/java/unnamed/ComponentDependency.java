/*
 * Mutable record linking a dependency kind to the key it needs.
 */
package unnamed;

/** kind 1 = required, 2 = set of all providers, anything else = optional. */
public final class ComponentDependency {
    public int kind;
    public ComponentKey target;
}

/*
 * Mutable description of a component: how eagerly it is created, how it is registered, what it
 * needs and what it provides.
 */
package unnamed;

import java.util.Set;

/**
 * instantiation: 1 eager, 2 eager only when optional components are included. type 0 registers
 * by each provided interface; other types go into set providers.
 */
public final class ComponentSpec {
    public int instantiation;
    public int type;
    public Set dependencies;
    public Set providedInterfaces;
}

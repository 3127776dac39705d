package me.relex.circleindicator;

/**
 * Constant is inlined into callers, so changing it requires recompiling them.
 */
public final class d_2 {
    // Generated Android resource identifier
    public static final int a = 2131231547;
}

package app.function.types;

/**
 * Stand-in for an obfuscated vendor marker interface that Composite extends; it declares nothing.
 */
public interface d_2 {
}

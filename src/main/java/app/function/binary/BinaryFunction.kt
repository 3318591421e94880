package app.function.binary

/**
 * Two-argument counterpart of the one-argument function objects, still a Kotlin Function.
 */
interface BinaryFunction<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}

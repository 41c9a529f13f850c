package unnamed;

/** A zero-argument callback; it is a Kotlin () -> R, so lambdas and Java classes both fit. */
public interface Invokable<R> extends kotlin.jvm.functions.Function0<R> {
}

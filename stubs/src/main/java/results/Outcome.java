// Stands in for kotlin.Result.exceptionOrNull, which the Kotlin compiler names so that Java can't
// call it: the exception of a failure box, null for a success value.
package results;

import kotlin.Result;

public final class Outcome {
    private Outcome() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}

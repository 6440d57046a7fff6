// Stands in for kotlin.Result's boxing helpers (kotlin.ResultKt) under the name the decompiled
// code calls; every member hands on to the real one.
package app.utils;

import kotlin.ResultKt;

public final class Results {
    private Results() {
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

/*
 * Continuation object that carries executeAI's state while it is suspended: the last result, the
 * state label and the saved locals.
 */
package app.filters;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.calroren.diana4.FiltersKt", f = "Filters.kt", l = 379, m = "executeAI")
public final class ExecuteAIContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    // Values saved across suspension points
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public float F$0;
    public float F$1;
    public float F$2;
    public int I$0;
    public int I$1;

    public ExecuteAIContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption under the Kotlin coroutine convention,
        // so executeAI continues from the state stored in this object rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return FiltersKt.executeAI(null, null, 0.0f, 0.0f, 0.0f, 0, 0, null, null, this);
    }
}

/*
 * Continuation object that keeps executeAILong's state across suspensions. It has more slots than
 * the executeAI variant: twelve for objects, seven for ints and three for floats.
 */
package app.filters;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.calroren.diana4.FiltersKt", f = "Filters.kt", l = 647, m = "executeAILong")
public final class ExecuteAILongContinuation extends ContinuationImpl {
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public int I$6;
    public Object result;
    public int label;
    // Values saved across suspension points
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public Object L$10;
    public Object L$11;
    public float F$0;
    public float F$1;
    public float F$2;
    public int I$0;
    public int I$1;

    public ExecuteAILongContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resumption. executeAILong gets this object as
        // its last argument, and its saved state is held in these fields.
        this.label |= Integer.MIN_VALUE;
        return FiltersKt.executeAILong(null, null, 0.0f, 0.0f, 0.0f, 0, 0, null, null, this);
    }
}

/*
 * Holds the suspended state of executeContrastGradientAI: the result, the label, and five object,
 * three float and three int slots.
 */
package app.filters;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.calroren.diana4.FiltersKt", f = "Filters.kt", l = 916, m = "executeContrastGradientAI")
public final class ExecuteContrastGradientAIContinuation extends ContinuationImpl {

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
    public int I$2;

    public ExecuteContrastGradientAIContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The sign bit in label marks a resumption with this continuation. The call passes one
        // more object argument than the executeAI variant does.
        return FiltersKt.executeContrastGradientAI(null, null, 0.0f, 0.0f, 0.0f, 0, 0, null, null, null, this);
    }
}

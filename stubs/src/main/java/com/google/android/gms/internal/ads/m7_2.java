// Stands in for the ads SDK's shrunk future base class (play-services-ads is not served): a
// future that can be completed or failed.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class m7_2<V> extends CompletableFuture<V> {
}

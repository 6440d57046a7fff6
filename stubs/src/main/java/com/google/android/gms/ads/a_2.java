// Stands in for an ads SDK type (shrunk name; play-services-ads is not served); held only.
package com.google.android.gms.ads;

public class a_2 {
}

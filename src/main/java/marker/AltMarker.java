package marker;

import kotlin.Metadata;
import kotlin.jvm.internal.markers.KMappedMarker;

@Metadata(
    d1 = {"\u0000\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\bf\u0018\u00002\u00020\u0001¨\u0006\u0002"},
    d2 = {"LG1/d;", "LG1/a;", "kotlin-stdlib"},
    k = 1,
    mv = {2, 1, 0},
    xi = 48
)
public interface AltMarker extends KMappedMarker {}

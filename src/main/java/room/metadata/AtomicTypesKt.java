package room.metadata;

import androidx.annotation.RestrictTo;

import kotlin.Metadata;

/**
 * AtomicBoolean 并发安全的布尔值操作，适用于多线程环境下的同步操作。
 * AtomicInteger 并发安全的整型值操作，适用于多线程环境下的递增、递减等原子操作。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Metadata(
        mv = {2, 0, 0},
        k = 2,
        d1 = {
                "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0*\n\u0010\0\"\u00020\u00012\u00020\u0001*\n\u0010\u0002\"\u00020\u00032\u00020\u0003\u00a8\u0006\u0004"
        },
        d2 = {"AtomicInt", "Ljava/util/concurrent/atomic/AtomicInteger;", "AtomicBoolean", "Ljava/util/concurrent/atomic/AtomicBoolean;", "room-runtime_release"},
        xi = 48
)
public final class AtomicTypesKt {
}

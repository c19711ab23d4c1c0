package videocollection;

import kotlin.jvm.functions.Function1;

import androidx.room.EntityUpsertAdapter;

import androidx.sqlite.SQLiteConnection;

/**
 * 委托函数 - 实现函数接口，委托给其他对象执行
 */
public final class DelegatingFunction implements Function1 {
    public final int kind;
    public final StreamSniffCallback owner;
    public final VideoCollectionItem item;
    
    public DelegatingFunction(StreamSniffCallback owner, VideoCollectionItem item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
    
    /**
     * Kind 0 returns the result of the update adapter held in owner.listener. Any other kind calls
     * upsert on owner.fallbackUrl and returns null. Both casts hold only when owner came from
     * StreamSniffCallback's database constructor.
     */
    @Override
    public Object invoke(Object input) {
        switch (kind) {
            case 0:
                return ((EntityUpdateAdapter) owner.listener).handle((SQLiteConnection) input, item);
            default:
                ((EntityUpsertAdapter) owner.fallbackUrl).upsert((SQLiteConnection) input, item);
                return null;
        }
    }
}

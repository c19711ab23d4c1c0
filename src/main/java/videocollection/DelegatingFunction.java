package videocollection;

import functions.QueryFunction;

import androidx.room.A_2;

import app.sqlite.SqlDatabase;

/**
 * 委托函数 - 实现函数接口，委托给其他对象执行
 */
public final class DelegatingFunction implements QueryFunction {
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
     * c on owner.fallbackUrl and returns null. Both casts hold only when owner came from
     * StreamSniffCallback's database constructor.
     */
    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 0:
                return ((EntityUpdateAdapter) owner.listener).c((SqlDatabase) input, item);
            default:
                ((A_2) owner.fallbackUrl).c((SqlDatabase) input, item);
                return null;
        }
    }
}

/*
 * Groups integer resource identifiers into nested holder classes, each with a private constructor,
 * so only the static fields are used. StyleableIds pairs an attribute array with index fields.
 * Each index names the array slot that holds the identifier whose hex digits end its name.
 */
package app.res2;

/**
 * 资源 ID 常量引用
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final class DrawableIds {
        public static int drawable_00b3 = 0x7F0700B3;
        public static int drawable_00b4 = 0x7F0700B4;
        public static int drawable_00b5 = 0x7F0700B5;
        public static int drawable_00bd = 0x7F0700BD;
        public static int drawable_00be = 0x7F0700BE;
        public static int drawable_00bf = 0x7F0700BF;

        private DrawableIds() {}
    }

    public static final class ViewIds {
        public static int viewId = 0x7F0A013A;

        private ViewIds() {}
    }

    // Styleable IDs
    public static final class StyleableIds {
        /**
         * The index fields below are positions in this array, so inserting or reordering entries
         * means renumbering them; for example index_attr_0264 is 8, and slot 8 holds 0x7F040264.
         */
        public static int[] styleableAttrs = {
            0x010100C4, 0x010100EB, 0x010100F1, 0x7F0401C7, 0x7F0401C8,
            0x7F0401C9, 0x7F0401CA, 0x7F0401CB, 0x7F040264, 0x7F040387,
            0x7F0403D0, 0x7F0403D6
        };
        // 各属性在 styleableAttrs 中的下标
        public static int index_android_00c4 = 0;
        public static int index_android_00eb = 1;
        public static int index_android_00f1 = 2;
        public static int index_attr_01c7 = 3;
        public static int index_attr_01c8 = 4;
        public static int index_attr_01c9 = 5;
        public static int index_attr_01ca = 6;
        public static int index_attr_01cb = 7;
        public static int index_attr_0264 = 8;
        public static int index_attr_0387 = 9;
        public static int index_attr_03d0 = 10;
        public static int index_attr_03d6 = 11;

        private StyleableIds() {}
    }

    // Attr IDs
    public static final class AttrIds {
        public static int attr_01c7 = 0x7F0401C7;
        public static int attr_01c8 = 0x7F0401C8;
        public static int attr_01c9 = 0x7F0401C9;
        public static int attr_01ca = 0x7F0401CA;
        public static int attr_01cb = 0x7F0401CB;
        public static int attr_0264 = 0x7F040264;
        /**
         * attr_037c has no entry in styleableAttrs, so it has no index field there; every other
         * attr field here does appear in the array.
         */
        public static int attr_037c = 0x7F04037C;
        public static int attr_0387 = 0x7F040387;
        public static int attr_03d0 = 0x7F0403D0;
        public static int attr_03d6 = 0x7F0403D6;

        private AttrIds() {}
    }
}

package res;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int value1 = 2130968622;
        public static int value2 = 2130969072;
        public static int value3 = 2130969074;
        public static int value4 = 2130969075;
        public static int value5 = 2130969076;
        public static int value6 = 2130969077;
        public static int value7 = 2130969078;
        public static int value8 = 2130969079;
        public static int value9 = 2130969081;
        public static int value10 = 2130969082;
        public static int value11 = 2130969083;
        public static int value12 = 2130969772;
    }

    public static final class color {
        private color() {
        }

        public static int value1 = 2131100420;
        public static int value2 = 2131100421;
        public static int value3 = 2131100434;
        public static int value4 = 2131100436;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int value1 = 2131165270;
        public static int value2 = 2131165271;
        public static int value3 = 2131165272;
        public static int value4 = 2131165273;
        public static int value5 = 2131165274;
        public static int value6 = 2131165275;
        public static int value7 = 2131165276;
        public static int value8 = 2131165999;
        public static int value9 = 2131166000;
        public static int value10 = 2131166001;
        public static int value11 = 2131166002;
        public static int value12 = 2131166003;
        public static int value13 = 2131166004;
        public static int value14 = 2131166005;
        public static int value15 = 2131166006;
        public static int value16 = 2131166007;
        public static int value17 = 2131166008;
        public static int value18 = 2131166009;
        public static int value19 = 2131166010;
        public static int value20 = 2131166011;
        public static int value21 = 2131166012;
        public static int value22 = 2131166013;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int value1 = 2131231095;
        public static int value2 = 2131231096;
        public static int value3 = 2131231097;
        public static int value4 = 2131231098;
        public static int value5 = 2131231099;
        public static int value6 = 2131231100;
        public static int value7 = 2131231101;
        public static int value8 = 2131231102;
        public static int value9 = 2131231104;
        public static int value10 = 2131231105;
        public static int value11 = 2131231106;
        public static int value12 = 2131231107;
    }

    public static final class id {
        private id() {
        }

        public static int value1 = 2131362396;
        public static int value2 = 2131362397;
        public static int value3 = 2131361847;
        public static int value4 = 2131361849;
        public static int value5 = 2131361850;
        public static int value6 = 2131361856;
        public static int value7 = 2131361857;
        public static int value8 = 2131361871;
        public static int value9 = 2131361880;
        public static int value10 = 2131361915;
        public static int value11 = 2131362065;
        public static int value12 = 2131362089;
        public static int value13 = 2131362090;
        public static int value14 = 2131362100;
        public static int value15 = 2131362105;
        public static int value16 = 2131362115;
        public static int value17 = 2131362116;
        public static int value18 = 2131362209;
        public static int value19 = 2131362211;
        public static int value20 = 2131362212;
        public static int value21 = 2131362213;
        public static int value22 = 2131362279;
        public static int value23 = 2131362280;
        public static int value24 = 2131362373;
        public static int value25 = 2131362374;
        public static int value26 = 2131362375;
        public static int value27 = 2131362377;
        public static int value28 = 2131362378;
    }

    public static final class integer {
        private integer() {
        }

        public static int value1 = 2131427397;
    }

    public static final class layout {
        private layout() {
        }

        public static int value1 = 2131558548;
        public static int value2 = 2131558549;
        public static int value3 = 2131558550;
        public static int value4 = 2131558551;
        public static int value5 = 2131558552;
        public static int value6 = 2131558553;
    }

    public static final class string {
        private string() {
        }

        public static int value1 = 2131886317;
    }

    public static final class style {
        private style() {
        }

        public static int value1 = 2131952101;
        public static int value2 = 2131952102;
        public static int value3 = 2131952103;
        public static int value4 = 2131952104;
        public static int value5 = 2131952105;
        public static int value6 = 2131952466;
        public static int value7 = 2131952467;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int value1 = 0;
        public static int value2 = 1;
        public static int value3 = 2;
        public static int value4 = 3;
        public static int value5 = 4;
        public static int value6 = 5;
        public static int value7 = 6;
        public static int value8 = 7;
        public static int value9 = 8;
        public static int value10 = 9;
        public static int value11 = 10;
        public static int value12 = 11;
        public static int value13 = 0;
        public static int value14 = 1;
        public static int value15 = 0;
        public static int value16 = 1;
        public static int value17 = 2;
        public static int value18 = 3;
        public static int value19 = 4;
        public static int value20 = 0;
        public static int value21 = 1;
        public static int value22 = 2;
        public static int value23 = 3;
        public static int value24 = 4;
        public static int value25 = 5;
        public static int value26 = 6;
        public static int value27 = 0;
        public static int value28 = 1;
        public static int value29 = 2;
        public static int value30 = 3;
        public static int value31 = 4;
        public static int value32 = 5;
        public static int value33 = 6;
        public static int value34 = 7;
        public static int value35 = 8;
        public static int value36 = 9;
        public static int[] value37 = new int[]{
                16843173, 16843551, 16844359, 2130968622, 2130969178
        };
        public static int[] value38 = new int[]{
                2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080
        };
        public static int[] value39 = new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082, 2130969083, 2130969772
        };
        public static int[] value40 = new int[]{
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        public static int[] value41 = new int[]{
                16843173, 16844052
        };
    }
}

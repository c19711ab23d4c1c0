package app.res3;

/**
 * Resource ids of this module.
 */
public final class R {

    private R() {}

    /**
     * Class containing xml attribute resource declarations
     */
    public static final class attr {
        public static int attr1 = 2130968622;
        public static int attr2 = 2130968890;
        public static int attr3 = 2130969072;
        public static int attr4 = 2130969074;
        public static int attr5 = 2130969075;
        public static int attr6 = 2130969076;
        public static int attr7 = 2130969077;
        public static int attr8 = 2130969078;
        public static int attr9 = 2130969079;
        public static int attr10 = 2130969081;
        public static int attr11 = 2130969082;
        public static int attr12 = 2130969083;
        public static int attr13 = 2130969177;
        public static int attr14 = 2130969189;
        public static int attr15 = 2130969190;
        public static int attr16 = 2130969191;
        public static int attr17 = 2130969236;
        public static int attr18 = 2130969245;
        public static int attr19 = 2130969246;
        public static int attr20 = 2130969576;
        public static int attr21 = 2130969772;

        private attr() {}
    }

    /**
     * Class containing color declarations
     */
    public static final class color {
        public static int color1 = 2131100420;
        public static int color2 = 2131100421;
        public static int color3 = 2131100434;
        public static int color4 = 2131100436;

        private color() {}
    }

    /**
     * Class containing dimension declarations
     */
    public static final class dimen {
        public static int dimen1 = 2131165270;
        public static int dimen2 = 2131165271;
        public static int dimen3 = 2131165272;
        public static int dimen4 = 2131165273;
        public static int dimen5 = 2131165274;
        public static int dimen6 = 2131165275;
        public static int dimen7 = 2131165276;
        public static int dimen8 = 2131165999;
        public static int dimen9 = 2131166000;
        public static int dimen10 = 2131166001;
        public static int dimen11 = 2131166002;
        public static int dimen12 = 2131166003;
        public static int dimen13 = 2131166004;
        public static int dimen14 = 2131166005;
        public static int dimen15 = 2131166006;
        public static int dimen16 = 2131166007;
        public static int dimen17 = 2131166008;
        public static int dimen18 = 2131166009;
        public static int dimen19 = 2131166010;
        public static int dimen20 = 2131166011;
        public static int dimen21 = 2131166012;
        public static int dimen22 = 2131166013;

        private dimen() {}
    }

    /**
     * Class containing Drawable declarations
     */
    public static final class drawable {
        public static int drawable1 = 2131231095;
        public static int drawable2 = 2131231096;
        public static int drawable3 = 2131231097;
        public static int drawable4 = 2131231098;
        public static int drawable5 = 2131231099;
        public static int drawable6 = 2131231100;
        public static int drawable7 = 2131231101;
        public static int drawable8 = 2131231102;
        public static int drawable9 = 2131231104;
        public static int drawable10 = 2131231105;
        public static int drawable11 = 2131231106;
        public static int drawable12 = 2131231107;

        private drawable() {}
    }

    /**
     * Class containing id declarations
     */
    public static final class id {
        public static int viewId1 = 2131362280;
        public static int viewId2 = 2131362347;
        public static int viewId3 = 2131362373;
        public static int viewId4 = 2131362374;
        public static int viewId5 = 2131362375;
        public static int viewId6 = 2131362377;
        public static int viewId7 = 2131362378;
        public static int viewId8 = 2131362396;
        public static int viewId9 = 2131362397;
        public static int viewId10 = 2131362404;
        public static int viewId11 = 2131361847;
        public static int viewId12 = 2131361849;
        public static int viewId13 = 2131361850;
        public static int viewId14 = 2131361856;
        public static int viewId15 = 2131361857;
        public static int viewId16 = 2131361871;
        public static int viewId17 = 2131361880;
        public static int viewId18 = 2131361881;
        public static int viewId19 = 2131361915;
        public static int viewId20 = 2131361985;
        public static int viewId21 = 2131362065;
        public static int viewId22 = 2131362074;
        public static int viewId23 = 2131362089;
        public static int viewId24 = 2131362090;
        public static int viewId25 = 2131362100;
        public static int viewId26 = 2131362105;
        public static int viewId27 = 2131362111;
        public static int viewId28 = 2131362115;
        public static int viewId29 = 2131362116;
        public static int viewId30 = 2131362207;
        public static int viewId31 = 2131362209;
        public static int viewId32 = 2131362211;
        public static int viewId33 = 2131362212;
        public static int viewId34 = 2131362213;
        public static int viewId35 = 2131362275;
        public static int viewId36 = 2131362279;

        private id() {}
    }

    /**
     * Class containing integer declarations
     */
    public static final class integer {
        public static int integer1 = 2131427397;

        private integer() {}
    }

    /**
     * Class containing layout declarations
     */
    public static final class layout {
        public static int layout1 = 2131558548;
        public static int layout2 = 2131558549;
        public static int layout3 = 2131558550;
        public static int layout4 = 2131558551;
        public static int layout5 = 2131558552;
        public static int layout6 = 2131558553;

        private layout() {}
    }

    /**
     * Class containing string declarations
     */
    public static final class string {
        public static int string1 = 2131886317;

        private string() {}
    }

    /**
     * Class containing style declarations
     */
    public static final class style {
        public static int style1 = 2131952101;
        public static int style2 = 2131952102;
        public static int style3 = 2131952103;
        public static int style4 = 2131952104;
        public static int style5 = 2131952105;
        public static int style6 = 2131952466;
        public static int style7 = 2131952467;
        public static int style8 = 2131952776;

        private style() {}
    }

    /**
     * Class containing styleable declarations
     */
    public static final class styleable {
        public static int styleableIndex1 = 0;
        public static int styleableIndex2 = 1;
        public static int styleableIndex3 = 2;
        public static int styleableIndex4 = 3;
        public static int styleableIndex5 = 4;
        public static int styleableIndex6 = 5;
        public static int styleableIndex7 = 6;
        public static int styleableIndex8 = 7;
        public static int styleableIndex9 = 8;
        public static int styleableIndex10 = 9;
        public static int styleableIndex11 = 0;
        public static int styleableIndex12 = 1;
        public static int styleableIndex13 = 2;
        public static int styleableIndex14 = 3;
        public static int styleableIndex15 = 4;
        public static int styleableIndex16 = 5;
        public static int styleableIndex17 = 6;
        public static int styleableIndex18 = 7;
        public static int styleableIndex19 = 8;
        public static int styleableIndex20 = 9;
        public static int styleableIndex21 = 10;
        public static int styleableIndex22 = 11;
        public static int styleableIndex23 = 0;
        public static int styleableIndex24 = 1;
        public static int styleableIndex25 = 0;
        public static int styleableIndex26 = 1;
        public static int styleableIndex27 = 2;
        public static int styleableIndex28 = 3;
        public static int styleableIndex29 = 4;
        public static int styleableIndex30 = 0;
        public static int styleableIndex31 = 1;
        public static int styleableIndex32 = 0;
        public static int styleableIndex33 = 1;
        public static int styleableIndex34 = 2;
        public static int styleableIndex35 = 3;
        public static int styleableIndex36 = 4;
        public static int styleableIndex37 = 5;
        public static int styleableIndex38 = 6;
        public static int styleableIndex39 = 0;
        public static int styleableIndex40 = 1;
        public static int styleableIndex41 = 2;
        public static int styleableIndex42 = 3;
        public static int styleableIndex43 = 4;
        public static int styleableIndex44 = 5;
        public static int styleableIndex45 = 6;

        public static int[] styleableArray1 =
                new int[] {
                    16843173, 16843551, 16844359, 2130968622, 2130969178
                };
        public static int[] styleableArray2 = new int[] {2130969177, 2130969576};
        public static int[] styleableArray3 =
                new int[] {
                    16842931,
                    2130969189,
                    2130969190,
                    2130969191,
                    2130969236,
                    2130969245,
                    2130969246
                };
        public static int[] styleableArray4 =
                new int[] {
                    2130969074,
                    2130969075,
                    2130969076,
                    2130969077,
                    2130969078,
                    2130969079,
                    2130969080
                };
        public static int[] styleableArray5 =
                new int[] {
                    16844082,
                    16844083,
                    16844095,
                    16844143,
                    16844144,
                    2130969072,
                    2130969081,
                    2130969082,
                    2130969083,
                    2130969772
                };
        public static int[] styleableArray6 =
                new int[] {
                    16843165,
                    16843166,
                    16843169,
                    16843170,
                    16843171,
                    16843172,
                    16843265,
                    16843275,
                    16844048,
                    16844049,
                    16844050,
                    16844051
                };
        public static int[] styleableArray7 = new int[] {16843173, 16844052};

        private styleable() {}
    }
}

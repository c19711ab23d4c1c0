/*
 * Holds the integer ids of Android resources in nested classes grouped by resource kind. Each
 * group is a set of public static int fields that a static block fills when that nested class is
 * first initialized. The Styleable group pairs arrays of attribute ids with index fields that give
 * each attribute's slot in its array, and its app-attribute elements repeat values found in Attr.
 * Every one of the eleven classes has a private constructor, so none can be instantiated and all
 * access goes through the static fields.
 */
package resources2;

/**
 * Resource ids. Each field is named after the hex entry index of its resource within its type;
 * "android" marks framework attributes.
 */
public final class ResourceIds {

    /**
     * Private, so ResourceIds only serves as a container for the nested classes.
     */
    private ResourceIds() {
    }

    /**
     * Attribute ids. The fields are not final, so they are not compile-time constants: each read
     * loads the value at run time and they cannot be used as switch case labels. Class
     * initialization runs the static block below before any outside read sees them.
     */
    public static final class Attr {
        public static int attr002e;
        public static int attr013a;
        public static int attr01f0;
        public static int attr01f2;
        public static int attr01f3;
        public static int attr01f4;
        public static int attr01f5;
        public static int attr01f6;
        public static int attr01f7;
        public static int attr01f9;
        public static int attr01fa;
        public static int attr01fb;
        public static int attr0259;
        public static int attr0265;
        public static int attr0266;
        public static int attr0267;
        public static int attr0294;
        public static int attr029d;
        public static int attr029e;
        public static int attr03e8;
        public static int attr04ac;

        static {
            // The assignment order here differs from the declaration order, which has no effect
            // because each field is set independently. Neighbouring names get consecutive ids,
            // from attr01f2 = 2130969074 up to attr01f7 = 2130969079. The run skips 2130969080
            // before attr01f9 = 2130969081, and that skipped value appears only in
            // Styleable.attrs01f2To01f8.
            attr01f2 = 2130969074;
            attr01f3 = 2130969075;
            attr01f4 = 2130969076;
            attr01f5 = 2130969077;
            attr01f6 = 2130969078;
            attr01f7 = 2130969079;
            attr01f9 = 2130969081;
            attr01fa = 2130969082;
            attr01fb = 2130969083;
            attr03e8 = 2130969576;
            // attr002e and the ids from attr0259 to attr029e reappear as elements of Styleable
            // arrays. Changing a value here without changing the matching array element would
            // leave the two out of step.
            attr002e = 2130968622;
            attr04ac = 2130969772;
            attr0259 = 2130969177;
            attr0265 = 2130969189;
            attr0266 = 2130969190;
            attr0267 = 2130969191;
            attr0294 = 2130969236;
            attr029d = 2130969245;
            attr029e = 2130969246;
            // attr013a is the only Attr field whose value is not an element of any Styleable array
            // in this file.
            attr013a = 2130968890;
            attr01f0 = 2130969072;
        }

        private Attr() {
        }
    }

    /**
     * A group with a single style id, set in its static block like every other group here.
     */
    public static final class Style {
        public static int style00ed;

        static {
            style00ed = 2131886317;
        }

        private Style() {
        }
    }

    /**
     * Because this class is named String, an unqualified String anywhere inside ResourceIds means
     * this nested class rather than java.lang.String, so code in this file that needs text must
     * write java.lang.String. string01e5 to string01e9 and string0352 to string0353 each form a
     * run of ids that rises by one per name step.
     */
    public static final class String {
        public static int string01e5;
        public static int string01e6;
        public static int string01e7;
        public static int string01e8;
        public static int string01e9;
        public static int string0352;
        public static int string0353;
        public static int string0488;

        static {
            string01e5 = 2131952101;
            string01e6 = 2131952102;
            string01e7 = 2131952103;
            string01e8 = 2131952104;
            string01e9 = 2131952105;
            string0352 = 2131952466;
            string0353 = 2131952467;
            string0488 = 2131952776;
        }

        private String() {
        }
    }

    /** Attribute arrays, each followed by the index of every attribute inside it. */
    public static final class Styleable {
        /**
         * Each array is in ascending numeric order, which puts the framework ids (16843173 and so
         * on) ahead of the app ids, and the index fields follow that same order. For example,
         * attr002e's value 2130968622 sits at slot 3, so attrs01a5To025a_attr002e is 3. The last
         * element, 2130969178, has no Attr field and is reached only through
         * attrs01a5To025a_attr025a = 4. The arrays are not final and any caller can write their
         * elements, which changes them for every other reader.
         */
        public static int[] attrs01a5To025a = {16843173, 16843551, 16844359, 2130968622, 2130969178};
        public static int attrs01a5To025a_android01a5;
        public static int attrs01a5To025a_android031f;
        public static int attrs01a5To025a_android0647;
        public static int attrs01a5To025a_attr002e;
        public static int attrs01a5To025a_attr025a;
        public static int[] attrs0259To03e8 = {2130969177, 2130969576};
        public static int attrs0259To03e8_attr0259;
        public static int attrs0259To03e8_attr03e8;
        /**
         * Mixes one framework id, 16842931 at slot 0, with six app ids equal to attr0265 through
         * attr029e. Its app-attribute indexes therefore run from 1 to 6 rather than from 0 to 5.
         */
        public static int[] attrs00b3To029e = {16842931, 2130969189, 2130969190, 2130969191, 2130969236, 2130969245, 2130969246};
        public static int attrs00b3To029e_android00b3;
        public static int attrs00b3To029e_attr0265;
        public static int attrs00b3To029e_attr0266;
        public static int attrs00b3To029e_attr0267;
        public static int attrs00b3To029e_attr0294;
        public static int attrs00b3To029e_attr029d;
        public static int attrs00b3To029e_attr029e;
        /**
         * Seven consecutive ids starting at attr01f2's value. The seventh, 2130969080, exists only
         * here and is reached through attrs01f2To01f8_attr01f8 = 6.
         */
        public static int[] attrs01f2To01f8 = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080};
        public static int attrs01f2To01f8_attr01f2;
        public static int attrs01f2To01f8_attr01f3;
        public static int attrs01f2To01f8_attr01f4;
        public static int attrs01f2To01f8_attr01f5;
        public static int attrs01f2To01f8_attr01f6;
        public static int attrs01f2To01f8_attr01f7;
        public static int attrs01f2To01f8_attr01f8;
        /**
         * Five framework ids followed by five app ids. A lookup with attrs0532To04ac_attr04ac = 9
         * reads the last element, 2130969772, which is the same value as Attr.attr04ac.
         */
        public static int[] attrs0532To04ac = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082, 2130969083, 2130969772};
        public static int attrs0532To04ac_android0532;
        public static int attrs0532To04ac_android0533;
        public static int attrs0532To04ac_android053f;
        public static int attrs0532To04ac_android056f;
        public static int attrs0532To04ac_android0570;
        public static int attrs0532To04ac_attr01f0;
        public static int attrs0532To04ac_attr01f9;
        public static int attrs0532To04ac_attr01fa;
        public static int attrs0532To04ac_attr01fb;
        public static int attrs0532To04ac_attr04ac;
        /**
         * Holds only framework ids, twelve of them, so every index field for this array carries
         * the android prefix and the indexes run from 0 to 11.
         */
        public static int[] attrs019dTo0513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int attrs019dTo0513_android019d;
        public static int attrs019dTo0513_android019e;
        public static int attrs019dTo0513_android01a1;
        public static int attrs019dTo0513_android01a2;
        public static int attrs019dTo0513_android01a3;
        public static int attrs019dTo0513_android01a4;
        public static int attrs019dTo0513_android0201;
        public static int attrs019dTo0513_android020b;
        public static int attrs019dTo0513_android0510;
        public static int attrs019dTo0513_android0511;
        public static int attrs019dTo0513_android0512;
        public static int attrs019dTo0513_android0513;
        /**
         * Shares its first id, 16843173, with attrs01a5To025a, and both arrays give it index 0
         * under separate field names.
         */
        public static int[] attrs01a5To0514 = {16843173, 16844052};
        public static int attrs01a5To0514_android01a5;
        public static int attrs01a5To0514_android0514;

        static {
            // Each index equals the position of its id in the array declared above it. Nothing
            // derives these numbers from the arrays, so adding, removing or reordering an element
            // means renumbering every later index of that array by hand.
            attrs01a5To025a_android01a5 = 0;
            attrs01a5To025a_android031f = 1;
            attrs01a5To025a_android0647 = 2;
            attrs01a5To025a_attr002e = 3;
            attrs01a5To025a_attr025a = 4;
            attrs0259To03e8_attr0259 = 0;
            attrs0259To03e8_attr03e8 = 1;
            attrs00b3To029e_android00b3 = 0;
            attrs00b3To029e_attr0265 = 1;
            attrs00b3To029e_attr0266 = 2;
            attrs00b3To029e_attr0267 = 3;
            attrs00b3To029e_attr0294 = 4;
            attrs00b3To029e_attr029d = 5;
            attrs00b3To029e_attr029e = 6;
            attrs01f2To01f8_attr01f2 = 0;
            attrs01f2To01f8_attr01f3 = 1;
            attrs01f2To01f8_attr01f4 = 2;
            attrs01f2To01f8_attr01f5 = 3;
            attrs01f2To01f8_attr01f6 = 4;
            attrs01f2To01f8_attr01f7 = 5;
            attrs01f2To01f8_attr01f8 = 6;
            attrs0532To04ac_android0532 = 0;
            attrs0532To04ac_android0533 = 1;
            attrs0532To04ac_android053f = 2;
            attrs0532To04ac_android056f = 3;
            attrs0532To04ac_android0570 = 4;
            attrs0532To04ac_attr01f0 = 5;
            attrs0532To04ac_attr01f9 = 6;
            attrs0532To04ac_attr01fa = 7;
            attrs0532To04ac_attr01fb = 8;
            attrs0532To04ac_attr04ac = 9;
            attrs019dTo0513_android019d = 0;
            attrs019dTo0513_android019e = 1;
            attrs019dTo0513_android01a1 = 2;
            attrs019dTo0513_android01a2 = 3;
            attrs019dTo0513_android01a3 = 4;
            attrs019dTo0513_android01a4 = 5;
            attrs019dTo0513_android0201 = 6;
            attrs019dTo0513_android020b = 7;
            attrs019dTo0513_android0510 = 8;
            attrs019dTo0513_android0511 = 9;
            attrs019dTo0513_android0512 = 10;
            attrs019dTo0513_android0513 = 11;
            attrs01a5To0514_android01a5 = 0;
            attrs01a5To0514_android0514 = 1;
        }

        private Styleable() {
        }
    }

    /**
     * Four color ids. color0304 and color0305 are consecutive, while color0312 and color0314 leave
     * one unused id between them, matching the gap in their names.
     */
    public static final class Color2 {
        public static int color0304;
        public static int color0305;
        public static int color0312;
        public static int color0314;

        static {
            color0304 = 2131100420;
            color0305 = 2131100421;
            color0312 = 2131100434;
            color0314 = 2131100436;
        }

        private Color2() {
        }
    }

    /**
     * Twelve drawable ids that rise by one per name step, except that 2131231103, between
     * drawable017e and drawable0180, has no field.
     */
    public static final class Drawable2 {
        public static int drawable0177;
        public static int drawable0178;
        public static int drawable0179;
        public static int drawable017a;
        public static int drawable017b;
        public static int drawable017c;
        public static int drawable017d;
        public static int drawable017e;
        public static int drawable0180;
        public static int drawable0181;
        public static int drawable0182;
        public static int drawable0183;

        static {
            drawable0177 = 2131231095;
            drawable0178 = 2131231096;
            drawable0179 = 2131231097;
            drawable017a = 2131231098;
            drawable017b = 2131231099;
            drawable017c = 2131231100;
            drawable017d = 2131231101;
            drawable017e = 2131231102;
            drawable0180 = 2131231104;
            drawable0181 = 2131231105;
            drawable0182 = 2131231106;
            drawable0183 = 2131231107;
        }

        private Drawable2() {
        }
    }

    /**
     * Two runs of consecutive dimension ids, dimen0056 to dimen005c and dimen032f to dimen033d,
     * each rising by one per name step.
     */
    public static final class Dimen {
        public static int dimen0056;
        public static int dimen0057;
        public static int dimen0058;
        public static int dimen0059;
        public static int dimen005a;
        public static int dimen005b;
        public static int dimen005c;
        public static int dimen032f;
        public static int dimen0330;
        public static int dimen0331;
        public static int dimen0332;
        public static int dimen0333;
        public static int dimen0334;
        public static int dimen0335;
        public static int dimen0336;
        public static int dimen0337;
        public static int dimen0338;
        public static int dimen0339;
        public static int dimen033a;
        public static int dimen033b;
        public static int dimen033c;
        public static int dimen033d;

        static {
            dimen0056 = 2131165270;
            dimen0057 = 2131165271;
            dimen0058 = 2131165272;
            dimen0059 = 2131165273;
            dimen005a = 2131165274;
            dimen005b = 2131165275;
            dimen005c = 2131165276;
            dimen032f = 2131165999;
            dimen0330 = 2131166000;
            dimen0331 = 2131166001;
            dimen0332 = 2131166002;
            dimen0333 = 2131166003;
            dimen0334 = 2131166004;
            dimen0335 = 2131166005;
            dimen0336 = 2131166006;
            dimen0337 = 2131166007;
            dimen0338 = 2131166008;
            dimen0339 = 2131166009;
            dimen033a = 2131166010;
            dimen033b = 2131166011;
            dimen033c = 2131166012;
            dimen033d = 2131166013;
        }

        private Dimen() {
        }
    }

    /**
     * Because this class is named Integer, an unqualified Integer inside ResourceIds refers to it
     * and not to java.lang.Integer. Autoboxing of int values still uses java.lang.Integer, but
     * code here that names the wrapper type must qualify it.
     */
    public static final class Integer {
        public static int integer0045;

        static {
            integer0045 = 2131427397;
        }

        private Integer() {
        }
    }

    /**
     * The fields are declared in an interleaved order while the static block sets them sorted by
     * value; neither order has any effect. id000f to id002f form an unbroken run of ids from
     * 2131361807 to 2131361839.
     */
    public static final class Id {
        public static int id0029;
        public static int id002a;
        public static int id002b;
        public static int id002c;
        public static int id002d;
        public static int id002e;
        public static int id002f;
        public static int id0037;
        public static int id0039;
        public static int id003a;
        public static int id0040;
        public static int id0041;
        public static int id004f;
        public static int id0058;
        public static int id0059;
        public static int id007b;
        public static int id00a5;
        public static int id00c1;
        public static int id0111;
        public static int id0129;
        public static int id012a;
        public static int id0134;
        public static int id0139;
        public static int id013f;
        public static int id0143;
        public static int id0144;
        public static int id000f;
        public static int id019f;
        public static int id0010;
        public static int id01a1;
        public static int id0011;
        public static int id01a3;
        public static int id0012;
        public static int id01a4;
        public static int id0013;
        public static int id01a5;
        public static int id0014;
        public static int id01e3;
        public static int id0015;
        public static int id01e7;
        public static int id0016;
        public static int id01e8;
        public static int id0017;
        public static int id022b;
        public static int id0018;
        public static int id023c;
        public static int id0019;
        public static int id023d;
        public static int id001a;
        public static int id023e;
        public static int id001b;
        public static int id023f;
        public static int id001c;
        public static int id0243;
        public static int id001d;
        public static int id0245;
        public static int id001e;
        public static int id0246;
        public static int id001f;
        public static int id0247;
        public static int id0020;
        public static int id0249;
        public static int id0021;
        public static int id024a;
        public static int id0022;
        public static int id025c;
        public static int id0023;
        public static int id025d;
        public static int id0024;
        public static int id0264;
        public static int id0025;
        public static int id0026;
        public static int id0027;
        public static int id0028;

        static {
            id000f = 2131361807;
            id0010 = 2131361808;
            id0011 = 2131361809;
            id0012 = 2131361810;
            id0013 = 2131361811;
            id0014 = 2131361812;
            id0015 = 2131361813;
            id0016 = 2131361814;
            id0017 = 2131361815;
            id0018 = 2131361816;
            id0019 = 2131361817;
            id001a = 2131361818;
            id001b = 2131361819;
            id001c = 2131361820;
            id001d = 2131361821;
            id001e = 2131361822;
            id001f = 2131361823;
            id0020 = 2131361824;
            id0021 = 2131361825;
            id0022 = 2131361826;
            id0023 = 2131361827;
            id0024 = 2131361828;
            id0025 = 2131361829;
            id0026 = 2131361830;
            id0027 = 2131361831;
            id0028 = 2131361832;
            id0029 = 2131361833;
            id002a = 2131361834;
            id002b = 2131361835;
            id002c = 2131361836;
            id002d = 2131361837;
            id002e = 2131361838;
            id002f = 2131361839;
            id0037 = 2131361847;
            id0039 = 2131361849;
            id003a = 2131361850;
            id0040 = 2131361856;
            id0041 = 2131361857;
            id004f = 2131361871;
            id0058 = 2131361880;
            id0059 = 2131361881;
            id007b = 2131361915;
            id00a5 = 2131361957;
            id00c1 = 2131361985;
            id0111 = 2131362065;
            id0129 = 2131362089;
            id012a = 2131362090;
            id0134 = 2131362100;
            id0139 = 2131362105;
            id013f = 2131362111;
            id0143 = 2131362115;
            id0144 = 2131362116;
            id019f = 2131362207;
            id01a1 = 2131362209;
            id01a3 = 2131362211;
            id01a4 = 2131362212;
            id01a5 = 2131362213;
            id01e3 = 2131362275;
            id01e7 = 2131362279;
            id01e8 = 2131362280;
            id022b = 2131362347;
            id023c = 2131362364;
            id023d = 2131362365;
            id023e = 2131362366;
            id023f = 2131362367;
            id0243 = 2131362371;
            id0245 = 2131362373;
            id0246 = 2131362374;
            id0247 = 2131362375;
            id0249 = 2131362377;
            id024a = 2131362378;
            id025c = 2131362396;
            id025d = 2131362397;
            id0264 = 2131362404;
        }

        private Id() {
        }
    }

    /**
     * layout002a stands apart from the others, and layout0094 to layout0099 are six consecutive
     * ids from 2131558548 to 2131558553.
     */
    public static final class Layout {
        public static int layout002a;
        public static int layout0094;
        public static int layout0095;
        public static int layout0096;
        public static int layout0097;
        public static int layout0098;
        public static int layout0099;

        static {
            layout002a = 2131558442;
            layout0094 = 2131558548;
            layout0095 = 2131558549;
            layout0096 = 2131558550;
            layout0097 = 2131558551;
            layout0098 = 2131558552;
            layout0099 = 2131558553;
        }

        private Layout() {
        }
    }
}

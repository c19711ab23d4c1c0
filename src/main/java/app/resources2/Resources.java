/*
 * Declares resource identifiers as static int fields in nested holders grouped by kind. Styleable
 * adds five int arrays of attribute ids, with int positions alongside them. Every holder has a
 * private constructor, so the fields are only read statically. Values ascend within each holder
 * and each array. The Styleable index fields restart at 0 five times, and their run lengths, 5, 7,
 * 10, 12 and 2, equal the sizes of attrsGroup1 to attrsGroup5.
 */
package app.resources2;

/**
 * Resource identifiers and styleable attribute tables.
 */

public final class Resources {
    /**
     * Serves only as a namespace for the nested holders, and the private constructor blocks
     * instances from outside.
     */
    private  Resources () {}

    /**
     * No field in this file is final, so none is a compile-time constant. Callers read the current
     * field value at run time instead of a copy fixed when they were built.
     */
    public static final class Attr {
        private  Attr () {}

        /**
         * attr1's value is also the fourth entry of Styleable.attrsGroup1.
         */
        public static int attr1 = 0x7f04002e;
        /**
         * attr2, together with attr9 to attr12, reappears as the sixth to tenth entries of
         * attrsGroup3.
         */
        public static int attr2 = 0x7f0401f0;
        /**
         * attr3 through attr8 equal the first six entries of attrsGroup2, in the same order.
         */
        public static int attr3 = 0x7f0401f2;
        public static int attr4 = 0x7f0401f3;
        public static int attr5 = 0x7f0401f4;
        public static int attr6 = 0x7f0401f5;
        public static int attr7 = 0x7f0401f6;
        public static int attr8 = 0x7f0401f7;
        public static int attr9 = 0x7f0401f9;
        public static int attr10 = 0x7f0401fa;
        public static int attr11 = 0x7f0401fb;
        public static int attr12 = 0x7f0404ac;
    }

    /**
     * Four color ids, in ascending order like the values in every other holder.
     */
    public static final class Color2 {
        private  Color2 () {}

        public static int color1 = 0x7f060304;
        public static int color2 = 0x7f060305;
        public static int color3 = 0x7f060312;
        public static int color4 = 0x7f060314;
    }

    public static final class Dimen {
        private  Dimen () {}

        /**
         * dimen1 to dimen7 are seven consecutive values, and dimen8 to dimen22 are fifteen more.
         * Each field holds its own literal, so changing one never moves another.
         */
        public static int dimen1 = 0x7f070056;
        public static int dimen2 = 0x7f070057;
        public static int dimen3 = 0x7f070058;
        public static int dimen4 = 0x7f070059;
        public static int dimen5 = 0x7f07005a;
        public static int dimen6 = 0x7f07005b;
        public static int dimen7 = 0x7f07005c;
        public static int dimen8 = 0x7f07032f;
        public static int dimen9 = 0x7f070330;
        public static int dimen10 = 0x7f070331;
        public static int dimen11 = 0x7f070332;
        public static int dimen12 = 0x7f070333;
        public static int dimen13 = 0x7f070334;
        public static int dimen14 = 0x7f070335;
        public static int dimen15 = 0x7f070336;
        public static int dimen16 = 0x7f070337;
        public static int dimen17 = 0x7f070338;
        public static int dimen18 = 0x7f070339;
        public static int dimen19 = 0x7f07033a;
        public static int dimen20 = 0x7f07033b;
        public static int dimen21 = 0x7f07033c;
        public static int dimen22 = 0x7f07033d;
    }

    public static final class Drawable2 {
        private  Drawable2 () {}

        /**
         * drawable1 to drawable8 are consecutive. One value is skipped before drawable9 to
         * drawable12 continue the sequence.
         */
        public static int drawable1 = 0x7f080177;
        public static int drawable2 = 0x7f080178;
        public static int drawable3 = 0x7f080179;
        public static int drawable4 = 0x7f08017a;
        public static int drawable5 = 0x7f08017b;
        public static int drawable6 = 0x7f08017c;
        public static int drawable7 = 0x7f08017d;
        public static int drawable8 = 0x7f08017e;
        public static int drawable9 = 0x7f080180;
        public static int drawable10 = 0x7f080181;
        public static int drawable11 = 0x7f080182;
        public static int drawable12 = 0x7f080183;
    }

    /**
     * The largest holder, with 67 fields in ascending order.
     */
    public static final class Id {
        private  Id () {}

        /**
         * id1 to id33 form one unbroken run of consecutive values. From id34 on, the values have
         * gaps.
         */
        public static int id1 = 0x7f0a000f;
        public static int id2 = 0x7f0a0010;
        public static int id3 = 0x7f0a0011;
        public static int id4 = 0x7f0a0012;
        public static int id5 = 0x7f0a0013;
        public static int id6 = 0x7f0a0014;
        public static int id7 = 0x7f0a0015;
        public static int id8 = 0x7f0a0016;
        public static int id9 = 0x7f0a0017;
        public static int id10 = 0x7f0a0018;
        public static int id11 = 0x7f0a0019;
        public static int id12 = 0x7f0a001a;
        public static int id13 = 0x7f0a001b;
        public static int id14 = 0x7f0a001c;
        public static int id15 = 0x7f0a001d;
        public static int id16 = 0x7f0a001e;
        public static int id17 = 0x7f0a001f;
        public static int id18 = 0x7f0a0020;
        public static int id19 = 0x7f0a0021;
        public static int id20 = 0x7f0a0022;
        public static int id21 = 0x7f0a0023;
        public static int id22 = 0x7f0a0024;
        public static int id23 = 0x7f0a0025;
        public static int id24 = 0x7f0a0026;
        public static int id25 = 0x7f0a0027;
        public static int id26 = 0x7f0a0028;
        public static int id27 = 0x7f0a0029;
        public static int id28 = 0x7f0a002a;
        public static int id29 = 0x7f0a002b;
        public static int id30 = 0x7f0a002c;
        public static int id31 = 0x7f0a002d;
        public static int id32 = 0x7f0a002e;
        public static int id33 = 0x7f0a002f;
        public static int id34 = 0x7f0a0037;
        public static int id35 = 0x7f0a0039;
        public static int id36 = 0x7f0a003a;
        public static int id37 = 0x7f0a0040;
        public static int id38 = 0x7f0a0041;
        public static int id39 = 0x7f0a004f;
        public static int id40 = 0x7f0a0058;
        public static int id41 = 0x7f0a007b;
        public static int id42 = 0x7f0a00a5;
        public static int id43 = 0x7f0a0111;
        public static int id44 = 0x7f0a0129;
        public static int id45 = 0x7f0a012a;
        public static int id46 = 0x7f0a0134;
        public static int id47 = 0x7f0a0139;
        public static int id48 = 0x7f0a0143;
        public static int id49 = 0x7f0a0144;
        public static int id50 = 0x7f0a01a1;
        public static int id51 = 0x7f0a01a3;
        public static int id52 = 0x7f0a01a4;
        public static int id53 = 0x7f0a01a5;
        public static int id54 = 0x7f0a01e7;
        public static int id55 = 0x7f0a01e8;
        public static int id56 = 0x7f0a023c;
        public static int id57 = 0x7f0a023d;
        public static int id58 = 0x7f0a023e;
        public static int id59 = 0x7f0a023f;
        public static int id60 = 0x7f0a0243;
        public static int id61 = 0x7f0a0245;
        public static int id62 = 0x7f0a0246;
        public static int id63 = 0x7f0a0247;
        public static int id64 = 0x7f0a0249;
        public static int id65 = 0x7f0a024a;
        public static int id66 = 0x7f0a025c;
        public static int id67 = 0x7f0a025d;
    }

    public static final class Layout {
        private  Layout () {}

        public static int layout1 = 0x7f0b0045;
    }

    /**
     * Naming this nested class String means the simple name String inside Resources refers to it,
     * not to java.lang.String. Code added here must spell out java.lang.String.
     */
    public static final class String {
        private  String () {}

        /**
         * string1 is the only entry outside the consecutive run formed by string2 to string7.
         */
        public static int string1 = 0x7f0d002a;
        public static int string2 = 0x7f0d0094;
        public static int string3 = 0x7f0d0095;
        public static int string4 = 0x7f0d0096;
        public static int string5 = 0x7f0d0097;
        public static int string6 = 0x7f0d0098;
        public static int string7 = 0x7f0d0099;
    }

    public static final class Animator2 {
        private  Animator2 () {}

        public static int animator1 = 0x7f1200ed;
    }

    public static final class Style {
        private  Style () {}

        /**
         * style1 to style5 are consecutive values, and style6 and style7 form a separate adjacent
         * pair.
         */
        public static int style1 = 0x7f1301e5;
        public static int style2 = 0x7f1301e6;
        public static int style3 = 0x7f1301e7;
        public static int style4 = 0x7f1301e8;
        public static int style5 = 0x7f1301e9;
        public static int style6 = 0x7f130352;
        public static int style7 = 0x7f130353;
    }

    /**
     * The arrays and their positions are independent fields, so editing an array updates no index
     * field.
     */
    public static final class Styleable {
        private  Styleable () {}

        /**
         * With no initializer, index0 is 0. Together with index1 to index4 it spans positions 0 to
         * 4 of the five-entry attrsGroup1.
         */
        public static int index0;
        public static int index1 = 1;
        public static int index2 = 2;
        public static int index3 = 3;
        public static int index4 = 4;
        /**
         * index5 restarts at 0 by default. index5 to index11 span the seven positions of
         * attrsGroup2.
         */
        public static int index5;
        public static int index6 = 1;
        public static int index7 = 2;
        public static int index8 = 3;
        public static int index9 = 4;
        public static int index10 = 5;
        public static int index11 = 6;
        /**
         * index12 to index21 run from 0 to 9, one for each entry of the ten-entry attrsGroup3.
         */
        public static int index12;
        public static int index13 = 1;
        public static int index14 = 2;
        public static int index15 = 3;
        public static int index16 = 4;
        public static int index17 = 5;
        public static int index18 = 6;
        public static int index19 = 7;
        public static int index20 = 8;
        public static int index21 = 9;
        /**
         * index22 to index33 run from 0 to 11, covering the twelve entries of attrsGroup4.
         */
        public static int index22;
        public static int index23 = 1;
        public static int index24 = 2;
        public static int index25 = 3;
        public static int index26 = 4;
        public static int index27 = 5;
        public static int index28 = 6;
        public static int index29 = 7;
        public static int index30 = 8;
        public static int index31 = 9;
        public static int index32 = 10;
        public static int index33 = 11;
        /**
         * index34 and index35, with values 0 and 1, match the two entries of attrsGroup5.
         */
        public static int index34;
        public static int index35 = 1;

        /**
         * Entries ascend. A value placed mid-array pushes every later entry up one position, while
         * the index fields above keep their old numbers.
         */
        public static int[] attrsGroup1 = {
            0x010101a5, 0x0101031f, 0x01010647, 
            0x7f04002e, 0x7f04025a
        };
        /**
         * Its first six entries are attr3 to attr8. The seventh has no Attr field.
         */
        public static int[] attrsGroup2 = {
            0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 
            0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 
            0x7f0401f8
        };
        /**
         * The first five entries have no Attr field, and the last five are attr2 and attr9 to
         * attr12.
         */
        public static int[] attrsGroup3 = {
            0x01010532, 0x01010533, 0x0101053f, 
            0x0101056f, 0x01010570, 0x7f0401f0, 
            0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 
            0x7f0404ac
        };
        /**
         * None of its twelve entries is declared in Attr.
         */
        public static int[] attrsGroup4 = {
            0x0101019d, 0x0101019e, 0x010101a1, 
            0x010101a2, 0x010101a3, 0x010101a4, 
            0x01010201, 0x0101020b, 0x01010510, 
            0x01010511, 0x01010512, 0x01010513
        };
        /**
         * Its first entry equals the first entry of attrsGroup1.
         */
        public static int[] attrsGroup5 = {
            0x010101a5, 0x01010514
        };
    }
}

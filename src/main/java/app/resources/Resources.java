/*
 * Holds integer resource identifiers in the shape of an Android generated R class, grouped by
 * resource kind into nested holder classes that code elsewhere reads by field name. Styleable adds
 * int arrays of attribute identifiers plus index fields that give each attribute's position in its
 * array, so an array and its index fields must change together. Every nested class has only a
 * private constructor and carries static fields alone.
 */
package app.resources;

/**
 * The outer class is only a namespace: its private constructor blocks instantiation from outside,
 * and its other members are all nested holder classes.
 */
public final class Resources {
	private Resources() {
	}

	/**
	 * Attribute identifiers. Several of them reappear as entries of the Styleable arrays; for
	 * example, attr_7f0401f2 has the value 2130969074, which is sevenAttrs[0].
	 */
	public static final class Attr {
		/**
		 * These fields, like those in the sibling classes, are static but not final, so they are
		 * not compile-time constants. They cannot be used as switch case labels, and callers read
		 * them at run time instead of inlining them.
		 */
		public static int attr_7f04002e = 2130968622;
		public static int attr_7f0401f0 = 2130969072;
		public static int attr_7f0401f2 = 2130969074;
		public static int attr_7f0401f3 = 2130969075;
		public static int attr_7f0401f4 = 2130969076;
		public static int attr_7f0401f5 = 2130969077;
		public static int attr_7f0401f6 = 2130969078;
		public static int attr_7f0401f7 = 2130969079;
		public static int attr_7f0401f9 = 2130969081;
		public static int attr_7f0401fa = 2130969082;
		public static int attr_7f0401fb = 2130969083;
		public static int attr_7f0404ac = 2130969772;

		/**
		 * Private, like every holder constructor here, so the class serves only as a container for
		 * its static fields.
		 */
		private Attr() {
		}
	}

	/**
	 * Color identifiers, four fields in all.
	 */
	public static final class Color2 {
		public static int color_7f060304 = 2131100420;
		public static int color_7f060305 = 2131100421;
		public static int color_7f060312 = 2131100434;
		public static int color_7f060314 = 2131100436;

		private Color2() {
		}
	}

	/**
	 * Dimension identifiers in two runs, 7f070056 to 7f07005c and 7f07032f to 7f07033d, with
	 * values rising by one within each run.
	 */
	public static final class Dimen {
		public static int dimen_7f070056 = 2131165270;
		public static int dimen_7f070057 = 2131165271;
		public static int dimen_7f070058 = 2131165272;
		public static int dimen_7f070059 = 2131165273;
		public static int dimen_7f07005a = 2131165274;
		public static int dimen_7f07005b = 2131165275;
		public static int dimen_7f07005c = 2131165276;
		public static int dimen_7f07032f = 2131165999;
		public static int dimen_7f070330 = 2131166000;
		public static int dimen_7f070331 = 2131166001;
		public static int dimen_7f070332 = 2131166002;
		public static int dimen_7f070333 = 2131166003;
		public static int dimen_7f070334 = 2131166004;
		public static int dimen_7f070335 = 2131166005;
		public static int dimen_7f070336 = 2131166006;
		public static int dimen_7f070337 = 2131166007;
		public static int dimen_7f070338 = 2131166008;
		public static int dimen_7f070339 = 2131166009;
		public static int dimen_7f07033a = 2131166010;
		public static int dimen_7f07033b = 2131166011;
		public static int dimen_7f07033c = 2131166012;
		public static int dimen_7f07033d = 2131166013;

		private Dimen() {
		}
	}

	/**
	 * Drawable identifiers, twelve fields.
	 */
	public static final class Drawable2 {
		public static int drawable_7f080177 = 2131231095;
		public static int drawable_7f080178 = 2131231096;
		public static int drawable_7f080179 = 2131231097;
		public static int drawable_7f08017a = 2131231098;
		public static int drawable_7f08017b = 2131231099;
		public static int drawable_7f08017c = 2131231100;
		public static int drawable_7f08017d = 2131231101;
		public static int drawable_7f08017e = 2131231102;
		public static int drawable_7f080180 = 2131231104;
		public static int drawable_7f080181 = 2131231105;
		public static int drawable_7f080182 = 2131231106;
		public static int drawable_7f080183 = 2131231107;

		private Drawable2() {
		}
	}

	/**
	 * View identifiers. Declaration order does not follow value order: id_7f0a000f, with value
	 * 2131361807, comes after id_7f0a01a4. That is harmless because each field is read by its
	 * name.
	 */
	public static final class Id {
		public static int id_7f0a0029 = 2131361833;
		public static int id_7f0a002a = 2131361834;
		public static int id_7f0a002b = 2131361835;
		public static int id_7f0a002c = 2131361836;
		public static int id_7f0a002d = 2131361837;
		public static int id_7f0a002e = 2131361838;
		public static int id_7f0a002f = 2131361839;
		public static int id_7f0a0037 = 2131361847;
		public static int id_7f0a0039 = 2131361849;
		public static int id_7f0a003a = 2131361850;
		public static int id_7f0a0040 = 2131361856;
		public static int id_7f0a0041 = 2131361857;
		public static int id_7f0a004f = 2131361871;
		public static int id_7f0a0058 = 2131361880;
		public static int id_7f0a007b = 2131361915;
		public static int id_7f0a00a5 = 2131361957;
		public static int id_7f0a0111 = 2131362065;
		public static int id_7f0a0129 = 2131362089;
		public static int id_7f0a012a = 2131362090;
		public static int id_7f0a0134 = 2131362100;
		public static int id_7f0a0139 = 2131362105;
		public static int id_7f0a0143 = 2131362115;
		public static int id_7f0a0144 = 2131362116;
		public static int id_7f0a01a1 = 2131362209;
		public static int id_7f0a01a3 = 2131362211;
		public static int id_7f0a01a4 = 2131362212;
		public static int id_7f0a000f = 2131361807;
		public static int id_7f0a01a5 = 2131362213;
		public static int id_7f0a0010 = 2131361808;
		public static int id_7f0a01e7 = 2131362279;
		public static int id_7f0a0011 = 2131361809;
		public static int id_7f0a01e8 = 2131362280;
		public static int id_7f0a0012 = 2131361810;
		public static int id_7f0a023c = 2131362364;
		public static int id_7f0a0013 = 2131361811;
		public static int id_7f0a023d = 2131362365;
		public static int id_7f0a0014 = 2131361812;
		public static int id_7f0a023e = 2131362366;
		public static int id_7f0a0015 = 2131361813;
		public static int id_7f0a023f = 2131362367;
		public static int id_7f0a0016 = 2131361814;
		public static int id_7f0a0243 = 2131362371;
		public static int id_7f0a0017 = 2131361815;
		public static int id_7f0a0245 = 2131362373;
		public static int id_7f0a0018 = 2131361816;
		public static int id_7f0a0246 = 2131362374;
		public static int id_7f0a0019 = 2131361817;
		public static int id_7f0a0247 = 2131362375;
		public static int id_7f0a001a = 2131361818;
		public static int id_7f0a0249 = 2131362377;
		public static int id_7f0a001b = 2131361819;
		public static int id_7f0a024a = 2131362378;
		public static int id_7f0a001c = 2131361820;
		public static int id_7f0a025c = 2131362396;
		public static int id_7f0a001d = 2131361821;
		public static int id_7f0a025d = 2131362397;
		public static int id_7f0a001e = 2131361822;
		public static int id_7f0a001f = 2131361823;
		public static int id_7f0a0020 = 2131361824;
		public static int id_7f0a0021 = 2131361825;
		public static int id_7f0a0022 = 2131361826;
		public static int id_7f0a0023 = 2131361827;
		public static int id_7f0a0024 = 2131361828;
		public static int id_7f0a0025 = 2131361829;
		public static int id_7f0a0026 = 2131361830;
		public static int id_7f0a0027 = 2131361831;
		public static int id_7f0a0028 = 2131361832;

		private Id() {
		}
	}

	/**
	 * A single boolean resource identifier.
	 */
	public static final class Bool {
		public static int bool_7f0b0045 = 2131427397;

		private Bool() {
		}
	}

	/**
	 * Layout identifiers, seven fields.
	 */
	public static final class Layout {
		public static int layout_7f0d002a = 2131558442;
		public static int layout_7f0d0094 = 2131558548;
		public static int layout_7f0d0095 = 2131558549;
		public static int layout_7f0d0096 = 2131558550;
		public static int layout_7f0d0097 = 2131558551;
		public static int layout_7f0d0098 = 2131558552;
		public static int layout_7f0d0099 = 2131558553;

		private Layout() {
		}
	}

	/**
	 * A single menu identifier.
	 */
	public static final class Menu {
		public static int menu_7f1200ed = 2131886317;

		private Menu() {
		}
	}

	/**
	 * String identifiers, seven fields.
	 */
	public static final class Str {
		public static int str_7f1301e5 = 2131952101;
		public static int str_7f1301e6 = 2131952102;
		public static int str_7f1301e7 = 2131952103;
		public static int str_7f1301e8 = 2131952104;
		public static int str_7f1301e9 = 2131952105;
		public static int str_7f130352 = 2131952466;
		public static int str_7f130353 = 2131952467;

		private Str() {
		}
	}

	/**
	 * Each int array lists attribute identifiers in ascending order. Each index field named after
	 * an array gives one entry's position in that array: sevenAttrs_7f0401f2 is 0, and
	 * sevenAttrs[0] is 2130969074, the value of Attr.attr_7f0401f2. Index fields run from 0 to the
	 * array length minus one, so reordering or inserting an entry means renumbering the matching
	 * index fields.
	 */
	public static final class Styleable {
		public static int twelveAttrs_0101019d = 0;
		public static int twelveAttrs_0101019e = 1;
		public static int twelveAttrs_010101a1 = 2;
		public static int twelveAttrs_010101a2 = 3;
		public static int twelveAttrs_010101a3 = 4;
		public static int twelveAttrs_010101a4 = 5;
		public static int twelveAttrs_01010201 = 6;
		public static int twelveAttrs_0101020b = 7;
		public static int twelveAttrs_01010510 = 8;
		public static int twelveAttrs_01010511 = 9;
		public static int twelveAttrs_01010512 = 10;
		public static int twelveAttrs_01010513 = 11;
		/**
		 * twoAttrs and fiveAttrs both begin with 16843173. Its two index fields, twoAttrs_010101a5
		 * and fiveAttrs_010101a5, are therefore each 0 but point into different arrays.
		 */
		public static int twoAttrs_010101a5 = 0;
		public static int twoAttrs_01010514 = 1;
		public static int fiveAttrs_010101a5 = 0;
		public static int fiveAttrs_0101031f = 1;
		public static int fiveAttrs_01010647 = 2;
		public static int fiveAttrs_7f04002e = 3;
		public static int fiveAttrs_7f04025a = 4;
		public static int sevenAttrs_7f0401f2 = 0;
		public static int sevenAttrs_7f0401f3 = 1;
		public static int sevenAttrs_7f0401f4 = 2;
		public static int sevenAttrs_7f0401f5 = 3;
		public static int sevenAttrs_7f0401f6 = 4;
		public static int sevenAttrs_7f0401f7 = 5;
		public static int sevenAttrs_7f0401f8 = 6;
		public static int tenAttrs_01010532 = 0;
		public static int tenAttrs_01010533 = 1;
		public static int tenAttrs_0101053f = 2;
		public static int tenAttrs_0101056f = 3;
		public static int tenAttrs_01010570 = 4;
		/**
		 * This is 5 because tenAttrs[5] is 2130969072, the value of Attr.attr_7f0401f0. The five
		 * smaller identifiers sort ahead of it.
		 */
		public static int tenAttrs_7f0401f0 = 5;
		public static int tenAttrs_7f0401f9 = 6;
		public static int tenAttrs_7f0401fa = 7;
		public static int tenAttrs_7f0401fb = 8;
		public static int tenAttrs_7f0404ac = 9;
		/**
		 * fiveAttrs[3] is 2130968622, which matches Attr.attr_7f04002e and the index field
		 * fiveAttrs_7f04002e = 3.
		 */
		public static int[] fiveAttrs = { 16843173, 16843551, 16844359, 2130968622, 2130969178 };
		public static int[] sevenAttrs = { 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
				2130969080 };
		public static int[] tenAttrs = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082,
				2130969083, 2130969772 };
		/**
		 * Twelve entries, matched by the index fields twelveAttrs_0101019d (0) through
		 * twelveAttrs_01010513 (11).
		 */
		public static int[] twelveAttrs = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
				16844048, 16844049, 16844050, 16844051 };
		public static int[] twoAttrs = { 16843173, 16844052 };

		private Styleable() {
		}
	}
}

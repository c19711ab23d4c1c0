/*
 * Holds integer constants grouped into nested classes named after Android resource kinds, each
 * field named by one or two letters. Every field is public, static and not final, so code can read
 * or reassign it at runtime. Every nested class has a private constructor, so none can be
 * instantiated. StyleableRes pairs int arrays with index fields, and several AttrRes values
 * reappear inside those arrays.
 */
package app.resources3;

public final class AppResources {
  private AppResources() {}

  /**
   * Values rise by one from a to h, skip one value, and then rise by one again from i to l.
   */
  public static final class DrawableRes {
    public static int a = 2131231095;
    public static int b = 2131231096;
    public static int c = 2131231097;
    public static int d = 2131231098;
    public static int e = 2131231099;
    public static int f = 2131231100;
    public static int g = 2131231101;
    public static int h = 2131231102;
    public static int i = 2131231104;
    public static int j = 2131231105;
    public static int k = 2131231106;
    public static int l = 2131231107;

    private DrawableRes() {}
  }

  /**
   * Several of these recur in StyleableRes arrays: a is an entry of array a; b through f, q, s, t
   * and u are entries of P; h through m are the first six entries of g; and g, n, o, p and v are
   * entries of o.
   */
  public static final class AttrRes {
    public static int a = 2130968622;
    public static int b = 2130969031;
    public static int c = 2130969032;
    public static int d = 2130969033;
    public static int e = 2130969034;
    public static int f = 2130969035;
    public static int g = 2130969072;
    public static int h = 2130969074;
    public static int i = 2130969075;
    public static int j = 2130969076;
    public static int k = 2130969077;
    public static int l = 2130969078;
    public static int m = 2130969079;
    public static int n = 2130969081;
    public static int o = 2130969082;
    public static int p = 2130969083;
    public static int q = 2130969188;
    public static int r = 2130969468;
    public static int s = 2130969479;
    public static int t = 2130969552;
    public static int u = 2130969558;
    public static int v = 2130969772;

    private AttrRes() {}
  }

  public static final class ColorRes {
    public static int a = 2131100420;
    public static int b = 2131100421;
    public static int c = 2131100434;
    public static int d = 2131100436;

    private ColorRes() {}
  }

  /**
   * Two runs of consecutive values, a to e and then f to g.
   */
  public static final class StyleRes {
    public static int a = 2131952101;
    public static int b = 2131952102;
    public static int c = 2131952103;
    public static int d = 2131952104;
    public static int e = 2131952105;
    public static int f = 2131952466;
    public static int g = 2131952467;

    private StyleRes() {}
  }

  /**
   * Twenty-eight entries, lowercase a to z followed by uppercase A and B, in four consecutive
   * runs: a to g, h to j, k to m, and n to B.
   */
  public static final class DimenRes {
    public static int a = 2131165270;
    public static int b = 2131165271;
    public static int c = 2131165272;
    public static int d = 2131165273;
    public static int e = 2131165274;
    public static int f = 2131165275;
    public static int g = 2131165276;
    public static int h = 2131165363;
    public static int i = 2131165364;
    public static int j = 2131165365;
    public static int k = 2131165373;
    public static int l = 2131165374;
    public static int m = 2131165375;
    public static int n = 2131165999;
    public static int o = 2131166000;
    public static int p = 2131166001;
    public static int q = 2131166002;
    public static int r = 2131166003;
    public static int s = 2131166004;
    public static int t = 2131166005;
    public static int u = 2131166006;
    public static int v = 2131166007;
    public static int w = 2131166008;
    public static int x = 2131166009;
    public static int y = 2131166010;
    public static int z = 2131166011;
    public static int A = 2131166012;
    public static int B = 2131166013;

    private DimenRes() {}
  }

  /**
   * Each int array is followed by int fields that give positions in it, counting from 0 up to the
   * array's length minus one. The first field of each run has no initializer and so holds the
   * default 0.
   */
  public static final class StyleableRes {
    /**
     * Five entries, indexed by b to f.
     */
    public static int[] a = {16843173, 16843551, 16844359, 2130968622, 2130969178};

    public static int b;
    public static int c = 1;
    public static int d = 2;
    public static int e = 3;
    public static int f = 4;

    /**
     * Seven entries, indexed by h to n.
     */
    public static int[] g = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080};

    public static int h;
    public static int i = 1;
    public static int j = 2;
    public static int k = 3;
    public static int l = 4;
    public static int m = 5;
    public static int n = 6;

    /**
     * Ten entries, indexed by p to y.
     */
    public static int[] o = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082,
            2130969083, 2130969772};

    public static int p;
    public static int q = 1;
    public static int r = 2;
    public static int s = 3;
    public static int t = 4;
    public static int u = 5;
    public static int v = 6;
    public static int w = 7;
    public static int x = 8;
    public static int y = 9;

    /**
     * Twelve entries, indexed by A to L.
     */
    public static int[] z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};

    public static int A;
    public static int B = 1;
    public static int C = 2;
    public static int D = 3;
    public static int E = 4;
    public static int F = 5;
    public static int G = 6;
    public static int H = 7;
    public static int I = 8;
    public static int J = 9;
    public static int K = 10;
    public static int L = 11;

    /**
     * Two entries, indexed by N and O; the first entry equals the first entry of array a.
     */
    public static int[] M = {16843173, 16844052};

    public static int N;
    public static int O = 1;

    /**
     * Twelve entries, indexed by Q to Z, a0 and b0.
     */
    public static int[] P = {16842948, 16842987, 16842993, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969035, 2130969188, 2130969479, 2130969552, 2130969558};

    public static int Q;
    public static int R = 1;
    public static int S = 2;
    public static int T = 3;
    public static int U = 4;
    public static int V = 5;
    public static int W = 6;
    public static int X = 7;
    public static int Y = 8;
    public static int Z = 9;
    public static int a0 = 10;
    public static int b0 = 11;

    /**
     * One entry, indexed by d0; it is also the first entry of P.
     */
    public static int[] c0 = {16842948};

    public static int d0;

    private StyleableRes() {}
  }

  /**
   * Seven values: a, then b to g as one consecutive run.
   */
  public static final class LayoutRes {
    public static int a = 2131558442;
    public static int b = 2131558548;
    public static int c = 2131558549;
    public static int d = 2131558550;
    public static int e = 2131558551;
    public static int f = 2131558552;
    public static int g = 2131558553;

    private LayoutRes() {}
  }

  public static final class IntegerRes {
    public static int a = 2131427397;

    private IntegerRes() {}
  }

  public static final class StringRes {
    public static int a = 2131886317;

    private StringRes() {}
  }

  /**
   * The fields are declared out of letter order. Sorted by value, a to z and then A to G form one
   * consecutive run, while the two-character names and Q to Z are spread out.
   */
  public static final class IdRes {
    public static int Q = 2131362065;
    public static int R = 2131362089;
    public static int S = 2131362090;
    public static int T = 2131362100;
    public static int U = 2131362105;
    public static int V = 2131362106;
    public static int W = 2131362115;
    public static int X = 2131362116;
    public static int Y = 2131362209;
    public static int Z = 2131362211;
    public static int a = 2131361807;
    public static int a0 = 2131362212;
    public static int b = 2131361808;
    public static int b0 = 2131362213;
    public static int c = 2131361809;
    public static int c0 = 2131362279;
    public static int d = 2131361810;
    public static int d0 = 2131362280;
    public static int e = 2131361811;
    public static int e0 = 2131362364;
    public static int f = 2131361812;
    public static int f0 = 2131362365;
    public static int g = 2131361813;
    public static int g0 = 2131362366;
    public static int h = 2131361814;
    public static int h0 = 2131362367;
    public static int i = 2131361815;
    public static int i0 = 2131362371;
    public static int j = 2131361816;
    public static int j0 = 2131362373;
    public static int k = 2131361817;
    public static int k0 = 2131362374;
    public static int l = 2131361818;
    public static int l0 = 2131362375;
    public static int m = 2131361819;
    public static int m0 = 2131362377;
    public static int n = 2131361820;
    public static int n0 = 2131362378;
    public static int o = 2131361821;
    public static int o0 = 2131362396;
    public static int p = 2131361822;
    public static int p0 = 2131362397;
    public static int q = 2131361823;
    public static int r = 2131361824;
    public static int s = 2131361825;
    public static int t = 2131361826;
    public static int u = 2131361827;
    public static int v = 2131361828;
    public static int w = 2131361829;
    public static int x = 2131361830;
    public static int y = 2131361831;
    public static int z = 2131361832;
    public static int A = 2131361833;
    public static int B = 2131361834;
    public static int C = 2131361835;
    public static int D = 2131361836;
    public static int E = 2131361837;
    public static int F = 2131361838;
    public static int G = 2131361839;
    public static int H = 2131361847;
    public static int I = 2131361849;
    public static int J = 2131361850;
    public static int K = 2131361856;
    public static int L = 2131361857;
    public static int M = 2131361871;
    public static int N = 2131361880;
    public static int O = 2131361915;
    public static int P = 2131361957;

    private IdRes() {}
  }
}
